/*
 * Holds one user's figures for the day as strings: opening and closing balance, money added and
 * transferred, total recharge, the addoldrefund figure, commission and surcharge. Each value is
 * stored exactly as its setter receives it, so any sums or formatting happen where the figures are
 * shown.
 */
package com.gardavel.model;

/** Today's report of /todaysreport or /todaysreportdmr (Constant.REPORT / REPORTDMR). */
public class ReportBean {

    /**
     * All amounts stay strings; nothing here converts them to numbers or checks that
     * closingbalance agrees with the other figures, and an unset field reads as null.
     */
    private String user, openingbal, closingbalance, addbalance, baltransfer, totalrecharge, addoldrefund, commission, surcharge;

    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getOpeningbal() { return openingbal; }
    public void setOpeningbal(String openingbal) { this.openingbal = openingbal; }
    public String getClosingbalance() { return closingbalance; }
    public void setClosingbalance(String closingbalance) { this.closingbalance = closingbalance; }
    public String getAddbalance() { return addbalance; }
    public void setAddbalance(String addbalance) { this.addbalance = addbalance; }
    public String getBaltransfer() { return baltransfer; }
    public void setBaltransfer(String baltransfer) { this.baltransfer = baltransfer; }
    public String getTotalrecharge() { return totalrecharge; }
    public void setTotalrecharge(String totalrecharge) { this.totalrecharge = totalrecharge; }
    public String getAddoldrefund() { return addoldrefund; }
    public void setAddoldrefund(String addoldrefund) { this.addoldrefund = addoldrefund; }
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }
    public String getSurcharge() { return surcharge; }
    public void setSurcharge(String surcharge) { this.surcharge = surcharge; }
}
