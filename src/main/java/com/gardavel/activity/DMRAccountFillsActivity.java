/*
 * Replaces the parent's title, URL and layout in the constructor, which runs before onCreate reads
 * them; all other behaviour stays AccountFillsActivity's.
 */
package com.gardavel.activity;

import com.gardavel.R;
import com.gardavel.config.AppConfig;

/** The DMR wallet's statement: AccountFillsActivity's screen on /mystatementnewdmr. */
public class DMRAccountFillsActivity extends AccountFillsActivity {

    public DMRAccountFillsActivity() {
        TITLE = AppConfig.MORE_DMR_ACCOUNT_FILLS;
        URL = AppConfig.MYSTATEMENTNEW_DMR_LIST_URL;
        LAYOUT = R.layout.activity_dmraccountfills;
    }
}
