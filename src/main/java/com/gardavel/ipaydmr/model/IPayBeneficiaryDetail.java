/*
 * Holds one beneficiary's name, account, bank and ifsc as strings through plain getters and
 * setters; each field is null until its setter runs.
 */
package com.gardavel.ipaydmr.model;

/** A beneficiary of an IPay remitter. */
public class IPayBeneficiaryDetail {

    private String name, account, bank, ifsc;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
}
