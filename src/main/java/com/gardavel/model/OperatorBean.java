/*
 * Describes one operator: its code, type, enabled flag, name and icon, plus settings for up to two
 * extra input fields and an mnlabel, each kept as a string through plain getters and setters.
 * Flags such as isenabled, showfield1 and showfield2 are strings, not booleans, so readers must
 * compare them against the exact text that was set. Fields never set read as null.
 */
package com.gardavel.model;

/** One operator of /operators (Constant.OP). */
public class OperatorBean {

    private String providercode, providertype, isenabled, providername, providericon, showfield1, field1type, field1label, showfield2, field2type, field2label, mnlabel;

    public String getProvidercode() { return providercode; }
    public void setProvidercode(String providercode) { this.providercode = providercode; }
    public String getProvidertype() { return providertype; }
    public void setProvidertype(String providertype) { this.providertype = providertype; }
    public String getIsenabled() { return isenabled; }
    public void setIsenabled(String isenabled) { this.isenabled = isenabled; }
    public String getProvidername() { return providername; }
    public void setProvidername(String providername) { this.providername = providername; }
    public String getProvidericon() { return providericon; }
    public void setProvidericon(String providericon) { this.providericon = providericon; }
    /**
     * showfield1, field1type and field1label together describe the first extra input field; the
     * field2 trio below mirrors them for a second field.
     */
    public String getShowfield1() { return showfield1; }
    public void setShowfield1(String showfield1) { this.showfield1 = showfield1; }
    public String getField1type() { return field1type; }
    public void setField1type(String field1type) { this.field1type = field1type; }
    public String getField1label() { return field1label; }
    public void setField1label(String field1label) { this.field1label = field1label; }
    public String getShowfield2() { return showfield2; }
    public void setShowfield2(String showfield2) { this.showfield2 = showfield2; }
    public String getField2type() { return field2type; }
    public void setField2type(String field2type) { this.field2type = field2type; }
    public String getField2label() { return field2label; }
    public void setField2label(String field2label) { this.field2label = field2label; }
    public String getMnlabel() { return mnlabel; }
    public void setMnlabel(String mnlabel) { this.mnlabel = mnlabel; }
}
