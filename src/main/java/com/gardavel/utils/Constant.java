/*
 * Static holders that live as long as the app process and are shared between the request managers
 * that fill them and the screens that read them. Every list starts as an empty ArrayList, so a
 * read before any fetch gives size 0 instead of null. The single beans start as null.
 * SPTransactionHistoryRequest assigns a new list to SPTRANSACTIONS instead of clearing the old
 * one. Because the list is replaced, a screen that kept the old reference still sees the old data
 * until it reads the field again.
 */
package com.gardavel.utils;

import com.gardavel.ipaydmr.model.IPayBeneficiaryDetail;
import com.gardavel.ipaydmr.model.IPayGetHistory;
import com.gardavel.model.BankBean;
import com.gardavel.model.BillBean;
import com.gardavel.model.CommissionBean;
import com.gardavel.model.DMRHistoryBean;
import com.gardavel.model.DownUserBean;
import com.gardavel.model.DthPackageBean;
import com.gardavel.model.HistoryBean;
import com.gardavel.model.MoreModel;
import com.gardavel.model.MyRequestBean;
import com.gardavel.model.NoticeBean;
import com.gardavel.model.NotificationBean;
import com.gardavel.model.OTPBean;
import com.gardavel.model.OperatorBean;
import com.gardavel.model.OptionBean;
import com.gardavel.model.PackageBean;
import com.gardavel.model.PaymentModeBean;
import com.gardavel.model.ReportBean;
import com.gardavel.model.TransactionBean;
import com.gardavel.model.UserBean;
import com.gardavel.model.UserRequestBean;
import com.gardavel.rbldmr.model.RBLBeneficiaryBean;
import com.gardavel.spdmr.model.SPBankBean;
import com.gardavel.spdmr.model.SPBeneficiaryBean;
import com.gardavel.spdmr.model.SPTransactionBean;

import java.util.ArrayList;
import java.util.List;

/** Data the request managers fetched, shared with the screens that show it. */
public class Constant {
    /**
     * Null until something assigns it. Readers must check for null.
     */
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
    /**
     * REPORT and REPORTDMR are null until set, unlike the lists.
     */
    public static ReportBean REPORT;
    public static ReportBean REPORTDMR;
    public static List<RBLBeneficiaryBean> RBLBENEFICIARY = new ArrayList<>();
    public static List<IPayBeneficiaryDetail> IPAYBENEFICIARY = new ArrayList<>();
    public static List<IPayGetHistory> IPAYHISTORY = new ArrayList<>();
    public static List<SPBeneficiaryBean> SPBENEFICIARY = new ArrayList<>();
    /**
     * Replaced with a new list on each history reply with code "0". Other codes leave the previous
     * contents in place.
     */
    public static List<SPTransactionBean> SPTRANSACTIONS = new ArrayList<>();
    public static List<SPBankBean> SPBANKS = new ArrayList<>();
    public static List<UserBean> USERS = new ArrayList<>();
    /**
     * DOWNLINE, STATEMENT and TRANSACTION hold the same bean type but are separate lists, so
     * filling one does not change the others.
     */
    public static List<TransactionBean> DOWNLINE = new ArrayList<>();
    public static List<CommissionBean> COMMISSION = new ArrayList<>();
    public static List<NotificationBean> NOTIFICATIONS = new ArrayList<>();
    public static List<TransactionBean> STATEMENT = new ArrayList<>();
    public static List<TransactionBean> TRANSACTION = new ArrayList<>();
    public static List<DownUserBean> DOWNUSERS = new ArrayList<>();
    public static List<UserRequestBean> USERREQUESTS = new ArrayList<>();
    public static List<PackageBean> PACKAGES = new ArrayList<>();
}
