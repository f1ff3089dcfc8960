package com.gardavel.activity;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.usingupi.activity.UsingMobRobIntentUPIActivity;

/** Accept a payment into the wallet through ICICI UPI: the UPI screen with the ICICI QR order URL. */
public class AcceptPaymentActivity extends UsingMobRobIntentUPIActivity {
    {
        layout = R.layout.activity_acceptpayment;
        title = R.string.title_nav_accept_payment;
        orderUrl = AppConfig.GENERATE_MYQR_ICICI_URL;
    }
}
