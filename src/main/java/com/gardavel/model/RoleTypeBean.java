package com.gardavel.model;

/** A downline role: the value the server knows ("Dealer") and its label ("Distributor"). */
public class RoleTypeBean {

    private final String roleType, roleName;

    public RoleTypeBean(String roleType, String roleName) {
        this.roleType = roleType;
        this.roleName = roleName;
    }

    public String getRoleType() { return roleType; }
    public String getRoleName() { return roleName; }
}
