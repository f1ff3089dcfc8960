package com.gardavel.model;

/** One entry of the login's notices list. */
public class NoticeBean {

    private String message, type;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
