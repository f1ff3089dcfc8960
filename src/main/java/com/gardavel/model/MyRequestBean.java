/*
 * Holds one of the user's own payment requests: id, amount, status, timestamp, paymentmode, bank
 * and remark, all as strings through plain getters and setters. Nothing here validates or parses
 * any field, so the amount and timestamp stay in whatever format they were given, and any field
 * never set reads as null.
 */
package com.gardavel.model;

/** One of the user's own payment requests (Constant.MYREQUESTS). */
public class MyRequestBean {

    private String id, amount, status, timestamp, paymentmode, bank, remark;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getPaymentmode() { return paymentmode; }
    public void setPaymentmode(String paymentmode) { this.paymentmode = paymentmode; }
    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
