/*
 * Pairs a downline user's uid with its name; both are strings and start null.
 */
package com.gardavel.model;

/** One downline user of /getdownlineusers. */
public class DownUserBean {

    private String uid, name;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
