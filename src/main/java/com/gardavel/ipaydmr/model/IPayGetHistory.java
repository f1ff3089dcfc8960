/*
 * Holds one transfer's tranid, name, account, amount, status and timestamp, all kept as the
 * strings that were set. Amounts and times must be parsed by whoever reads them, and any field not
 * set reads as null.
 */
package com.gardavel.ipaydmr.model;

/** A transfer of an IPay remitter. */
public class IPayGetHistory {

    private String tranid, name, account, amount, status, timestamp;

    public String getTranid() { return tranid; }
    public void setTranid(String tranid) { this.tranid = tranid; }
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
