/*
 * Plain holder for one beneficiary row. SPGetBeneficiariesRequest fills it field by field from the
 * beneficiaries JSON and keeps it in Constant.SPBENEFICIARY.
 */
package com.gardavel.spdmr.model;

/** A beneficiary of an SP customer. */
public class SPBeneficiaryBean {

    private String name, account, ifsc, bank;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }
}
