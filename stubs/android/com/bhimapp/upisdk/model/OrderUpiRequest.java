// Stand-in for the com.bhimapp.upisdk UPI payment SDK's order request (billing): the values the paying screen sets.
package com.bhimapp.upisdk.model;

public class OrderUpiRequest {

    private String format, amt, apiToken, type, domainName;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getAmt() {
        return amt;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
