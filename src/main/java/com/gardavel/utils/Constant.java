package com.gardavel.utils;

import com.gardavel.model.BankBean;
import com.gardavel.model.BillBean;
import com.gardavel.model.DMRHistoryBean;
import com.gardavel.model.DthPackageBean;
import com.gardavel.model.HistoryBean;
import com.gardavel.model.MoreModel;
import com.gardavel.model.MyRequestBean;
import com.gardavel.model.NoticeBean;
import com.gardavel.model.OTPBean;
import com.gardavel.model.OperatorBean;
import com.gardavel.model.OptionBean;
import com.gardavel.model.PaymentModeBean;
import com.gardavel.model.ReportBean;

import java.util.ArrayList;
import java.util.List;

/** Data the request managers fetched, shared with the screens that show it. */
public class Constant {
    public static OTPBean OTP;
    public static List<NoticeBean> NOTICES = new ArrayList<>();
    public static List<MoreModel> MORE = new ArrayList<>();
    public static List<BankBean> BANK = new ArrayList<>();
    public static List<OperatorBean> OP = new ArrayList<>();
    public static List<BillBean> BILL = new ArrayList<>();
    public static List<OptionBean> ONE = new ArrayList<>();
    public static List<OptionBean> TWO = new ArrayList<>();
    public static List<DthPackageBean> DTHPACKAGE = new ArrayList<>();
    public static List<HistoryBean> HISTORY = new ArrayList<>();
    public static List<DMRHistoryBean> DMRHISTORY = new ArrayList<>();
    public static List<MyRequestBean> MYREQUESTS = new ArrayList<>();
    public static List<PaymentModeBean> PAYMENTMODE = new ArrayList<>();
    public static ReportBean REPORT;
    public static ReportBean REPORTDMR;
}
