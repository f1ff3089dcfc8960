package com.gardavel.usingupi.activity;

import com.gardavel.R;
import com.gardavel.config.AppConfig;

/** Add money through Cashfree UPI: the UPI screen with the Cashfree order URL. */
public class UsingUPICashFreeActivity extends UsingMobRobIntentUPIActivity {
    {
        layout = R.layout.activity_cashfreeupi;
        title = R.string.using_upi_cash_free;
        orderUrl = AppConfig.GENERATE_ORORDER_UPI_CASH_FREE_URL;
    }
}
