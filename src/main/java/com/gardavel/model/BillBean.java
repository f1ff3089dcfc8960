/*
 * Carries one fetched bill's details as strings: customer name, bill number, amount, bill date,
 * period, due date, a maximum amount and a status message. Nothing is parsed or checked, so
 * amounts and dates keep whatever format they were given, and fields never set read as null.
 */
package com.gardavel.model;

/** One bill of /viewbill (Constant.BILL). */
public class BillBean {

    private String customername, billnumber, billAmount, billdate, billperiod, dueDate, maxBillAmount, statusMessage;

    public String getCustomername() { return customername; }
    public void setCustomername(String customername) { this.customername = customername; }
    public String getBillnumber() { return billnumber; }
    public void setBillnumber(String billnumber) { this.billnumber = billnumber; }
    public String getBillAmount() { return billAmount; }
    public void setBillAmount(String billAmount) { this.billAmount = billAmount; }
    public String getBilldate() { return billdate; }
    public void setBilldate(String billdate) { this.billdate = billdate; }
    public String getBillperiod() { return billperiod; }
    public void setBillperiod(String billperiod) { this.billperiod = billperiod; }
    public String getDueDate() { return dueDate; }
    public void setDueDate(String dueDate) { this.dueDate = dueDate; }
    /**
     * Kept apart from billAmount; nothing here ties the two values together.
     */
    public String getMaxBillAmount() { return maxBillAmount; }
    public void setMaxBillAmount(String maxBillAmount) { this.maxBillAmount = maxBillAmount; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
}
