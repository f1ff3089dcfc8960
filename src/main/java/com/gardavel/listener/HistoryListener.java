package com.gardavel.listener;

import com.gardavel.model.HistoryBean;

/** Told that a history list should be loaded again. */
public interface HistoryListener {
    void onHistory(HistoryBean historyBean);
}
