package com.gardavel.listener;

import com.gardavel.appsession.SessionManager;
import com.gardavel.model.RechargeBean;

/** Told to refresh the balances shown from the session. */
public interface BalUpdateListener {
    void onUpdate(SessionManager session, RechargeBean rechargeBean, String status, String message);
}
