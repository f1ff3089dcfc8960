package com.gardavel.ipaydmr.utils;

import com.gardavel.model.DMRBean;

/** The Instant Pay money-transfer entry of /operators (filled by AllOperatorRequest). */
public class IPayConstant {
    public static DMRBean IPAYDMR = new DMRBean();
}
