/*
 * Holds one company bank account's id, bankname, acname, acnumber and ifsc as strings through
 * plain getters and setters. The account number is kept as text, and any field not set reads as
 * null.
 */
package com.gardavel.model;

/** One company bank account of /banks (Constant.BANK). */
public class BankBean {

    private String id, bankname, acname, acnumber, ifsc;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBankname() { return bankname; }
    public void setBankname(String bankname) { this.bankname = bankname; }
    public String getAcname() { return acname; }
    public void setAcname(String acname) { this.acname = acname; }
    public String getAcnumber() { return acnumber; }
    public void setAcnumber(String acnumber) { this.acnumber = acnumber; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
}
