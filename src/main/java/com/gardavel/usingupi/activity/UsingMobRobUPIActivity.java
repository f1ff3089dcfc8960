package com.gardavel.usingupi.activity;

import com.gardavel.config.AppConfig;

/** The header QR control's add money: the UPI screen (same layout) with the "mrobo" order URL. */
public class UsingMobRobUPIActivity extends UsingMobRobIntentUPIActivity {
    {
        orderUrl = AppConfig.GENERATE_ORORDER_M_ROB_UPI_URL;
    }
}
