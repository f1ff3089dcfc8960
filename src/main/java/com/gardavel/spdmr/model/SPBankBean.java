package com.gardavel.spdmr.model;

/** A bank and the IFSC the add-beneficiary form fills in for it. */
public class SPBankBean {

    private String bankname, ifsc;

    public String getBankname() { return bankname; }
    public void setBankname(String bankname) { this.bankname = bankname; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
}
