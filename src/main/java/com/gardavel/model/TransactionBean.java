/*
 * A plain mutable holder: every field is a String, including amounts and balances, each getter
 * returns what its setter stored, and a field stays null until its setter runs.
 */
package com.gardavel.model;

/** One row of a transaction search, a downline user's transactions or a wallet statement. */
public class TransactionBean {

    /**
     * Nothing here parses or checks a value, so an amount or timestamp keeps whatever text was
     * set; code that adds, compares or sorts these must convert them itself.
     */
    private String tranid, timestamp, providername, mn, amt, status, deduction, balance, summary;

    public String getTranid() { return tranid; }
    public void setTranid(String tranid) { this.tranid = tranid; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getProvidername() { return providername; }
    public void setProvidername(String providername) { this.providername = providername; }
    public String getMn() { return mn; }
    public void setMn(String mn) { this.mn = mn; }
    public String getAmt() { return amt; }
    public void setAmt(String amt) { this.amt = amt; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDeduction() { return deduction; }
    public void setDeduction(String deduction) { this.deduction = deduction; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
