/*
 * Turns a result code string into a dialog title. Codes "0" and "1" use localized resources, "2"
 * to "6" use fixed English text, and null or any other code falls back to the oops string.
 */
package com.gardavel.config;

import android.content.Context;

import com.gardavel.R;

/** Titles of the result dialogs. */
public class CommonCustomDialog {

    /** The dialog title for a recharge or transfer error code (RechargeBean.getEc()). */
    public static String errorCode(Context context, String ec) {
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (ec == null) return context.getString(R.string.oops);
        switch (ec) {
            case "0":
                return context.getString(R.string.success);
            case "1":
                return context.getString(R.string.failed);
            case "2":
                return "Insufficient Balance";
            case "3":
                return "Invalid Number";
            case "4":
                return "Invalid Amount";
            case "5":
                return "Operator Down";
            case "6":
                return "Duplicate Request";
            // Also taken for codes that differ only by spacing or padding, such as " 0" or "00".
            default:
                return context.getString(R.string.oops);
        }
    }
}
