package com.gardavel.model;

/** One commission slab of an operator: an amount range and the commission, in percent or rupees. */
public class SlabBean {

    private String slab, commission, ispercent;

    public String getSlab() { return slab; }
    public void setSlab(String slab) { this.slab = slab; }
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }
    public String getIspercent() { return ispercent; }
    public void setIspercent(String ispercent) { this.ispercent = ispercent; }
}
