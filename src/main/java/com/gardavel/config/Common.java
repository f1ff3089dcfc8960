package com.gardavel.config;

import android.content.Context;

import com.gardavel.utils.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Lookups in the fetched lists, and the date-of-birth check. */
public class Common {

    public Common(Context context) {
    }

    /** The providercode of the operator with this name and type in Constant.OP, or "" if none. */
    public static String opListCode(Context context, String providerName, String providerType) {
        for (int i = 0; i < Constant.OP.size(); i++) {
            if (Constant.OP.get(i).getProvidername().equals(providerName) && Constant.OP.get(i).getProvidertype().equals(providerType))
                return Constant.OP.get(i).getProvidercode();
        }
        return "";
    }

    /** The providercode of the first operator with this name in Constant.OP, or "" if none. */
    public static String opCodeMobile(Context context, String providerName) {
        for (int i = 0; i < Constant.OP.size(); i++) {
            if (Constant.OP.get(i).getProvidername().equals(providerName))
                return Constant.OP.get(i).getProvidercode();
        }
        return "";
    }

    /** The id of the payment mode with this name in Constant.PAYMENTMODE, or null if none. */
    public static String paymentMode(Context context, String modeName) {
        for (int i = 0; i < Constant.PAYMENTMODE.size(); i++) {
            if (Constant.PAYMENTMODE.get(i).getPaymentmode().equals(modeName))
                return Constant.PAYMENTMODE.get(i).getId();
        }
        return null;
    }

    /** True when dob is a real date written dd-MM-yyyy. */
    public boolean validateMinus(String dob) {
        SimpleDateFormat format = new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.ENGLISH);
        format.setLenient(false);
        try {
            format.parse(dob);
            return dob.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }
}
