/*
 * Holds one money-transfer wallet history row as strings: deduction, balance, status, summary,
 * timestamp, refund flag and transaction id. Its fields match HistoryBean's one for one, but it is
 * a separate type, so the two histories can't be mixed in one list.
 */
package com.gardavel.model;

/** One row of the DMR wallet history (/transactionsdmr). */
public class DMRHistoryBean {

    private String deduction, balance, status, summary, timestamp, isrefundprocessed, tranid;

    public String getDeduction() { return deduction; }
    public void setDeduction(String deduction) { this.deduction = deduction; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    /**
     * The refund flag stays a string, not a boolean, so readers compare the exact text that was
     * set.
     */
    public String getIsrefundprocessed() { return isrefundprocessed; }
    public void setIsrefundprocessed(String isrefundprocessed) { this.isrefundprocessed = isrefundprocessed; }
    public String getTranid() { return tranid; }
    public void setTranid(String tranid) { this.tranid = tranid; }
}
