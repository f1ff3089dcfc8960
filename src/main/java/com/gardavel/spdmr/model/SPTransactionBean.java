/*
 * Plain holder for one transfer row. Every field, amount and timestamp included, is kept as the
 * String given to its setter, so nothing is parsed here, and any arithmetic or sorting on amount
 * or time has to convert first.
 */
package com.gardavel.spdmr.model;

/** A transfer of an SP customer. */
public class SPTransactionBean {

    private String transrefid, name, account, amount, status, timestamp;

    public String getTransrefid() { return transrefid; }
    public void setTransrefid(String transrefid) { this.transrefid = transrefid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
}
