/*
 * A plain mutable holder of five String fields: each getter returns what its setter stored, a
 * field stays null until set, and nothing is parsed or checked, so both balances stay text.
 */
package com.gardavel.model;

/** One downline user of /users or /searchuser. */
public class UserBean {

    private String username, name, mobile, balance, dmrbalance;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getDmrbalance() { return dmrbalance; }
    public void setDmrbalance(String dmrbalance) { this.dmrbalance = dmrbalance; }
}
