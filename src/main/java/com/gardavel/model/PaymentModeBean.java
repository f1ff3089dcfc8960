/*
 * Holds one payment mode's id and its text, set field by field and read back as given; nothing is
 * parsed or checked.
 */
package com.gardavel.model;

/** One payment mode of /paymentmodes (Constant.PAYMENTMODE). */
public class PaymentModeBean {

    private String id, paymentmode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPaymentmode() { return paymentmode; }
    public void setPaymentmode(String paymentmode) { this.paymentmode = paymentmode; }
}
