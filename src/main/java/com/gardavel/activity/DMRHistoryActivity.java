/*
 * Supplies HistoryActivity's hooks for the DMR wallet: the toolbar title, the request sent to
 * DMRHISTORY_URL, the adapter built from the loaded rows, and filtering.
 */
package com.gardavel.activity;

import com.gardavel.adapter.DMRHistoryAdapter;
import com.gardavel.config.AppConfig;
import com.gardavel.model.DMRHistoryBean;
import com.gardavel.requestmanager.DMRHistoryListRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.Map;

/** The DMR wallet's history: HistoryActivity's screen with /transactionsdmr and DMRHistoryAdapter. */
public class DMRHistoryActivity extends HistoryActivity {

    @Override
    public String title() {
        return AppConfig.MORE_DMR_HISTORY;
    }

    @Override
    public void request(Map<String, String> params) {
        DMRHistoryListRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.DMRHISTORY_URL, params);
    }

    @Override
    public void show() {
        // Copies Constant.DMRHISTORY, so later loads into that list leave this adapter's rows
        // alone; the current d1, d2, mn and status are passed along with it.
        recyclerView.setAdapter(new DMRHistoryAdapter(CONTEXT, new ArrayList<DMRHistoryBean>(Constant.DMRHISTORY), this, d1, d2, mn, status));
    }

    @Override
    public void filter(String text) {
        // Filtering does nothing until show() has put a DMRHistoryAdapter in place.
        if (recyclerView.getAdapter() instanceof DMRHistoryAdapter)
            ((DMRHistoryAdapter) recyclerView.getAdapter()).filter(text);
    }
}
