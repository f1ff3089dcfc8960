/*
 * Plain holder for one beneficiary's six text fields, filled through setters and read by
 * RBLBeneficiaryAdapter for display and for the transfer intent.
 */
package com.gardavel.rbldmr.model;

/** A beneficiary of an RBL sender; bencode and orgackno name it in a transfer. */
public class RBLBeneficiaryBean {

    /**
     * Every field is null until set; the adapter passes the values to setText and putExtra as they
     * are.
     */
    private String bencode, orgackno, name, bank, account, ifsc;

    public String getBencode() { return bencode; }
    public void setBencode(String bencode) { this.bencode = bencode; }
    public String getOrgackno() { return orgackno; }
    public void setOrgackno(String orgackno) { this.orgackno = orgackno; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
}
