// Stand-in for the com.bhimapp.upisdk UPI payment SDK's transaction result (billing).
package com.bhimapp.upisdk.model;

public class TransactionRes {

    private final String statuscode;
    private final String status;

    public TransactionRes(String statuscode, String status) {
        this.statuscode = statuscode;
        this.status = status;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "TransactionRes{statuscode=" + statuscode + ", status=" + status + "}";
    }
}
