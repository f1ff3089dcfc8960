package com.gardavel.rbldmr.utils;

import com.gardavel.model.DMRBean;

/** The RBL money-transfer entry of /operators (filled by AllOperatorRequest). */
public class RBLConstant {
    public static DMRBean RBLDMR = new DMRBean();
}
