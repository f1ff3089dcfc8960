package com.gardavel.listener;

import com.gardavel.model.RechargeBean;

/** Told the outcome of a recharge, bill payment or transfer. */
public interface RechargeListener {
    void onRecharge(String status, String message, RechargeBean rechargeBean);
}
