package com.gardavel.model;

/** A downline user's payment request (/paymentrequests): the own-request fields and who raised it. */
public class UserRequestBean extends MyRequestBean {

    private String uid, name;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
