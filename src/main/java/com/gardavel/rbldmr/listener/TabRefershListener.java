package com.gardavel.rbldmr.listener;

/** Type of AppConfig.TAB_REFERSH_LISTENER / TAB_REFERSH_LISTENER_IPAY; no member is called yet. */
public interface TabRefershListener {
}
