/*
 * Carries the outcome of one operation as four plain strings, filled through setters and read back
 * unchanged; no field is parsed or required.
 */
package com.gardavel.model;

/** Result of a recharge, bill payment or transfer. */
public class RechargeBean {

    /**
     * Each field stays null until its setter runs.
     */
    private String status, remark, balance, ec;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getEc() { return ec; }
    public void setEc(String ec) { this.ec = ec; }
}
