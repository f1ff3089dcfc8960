/*
 * Holds one DTH package's sub_product, name, description, amount and package_key as strings. The
 * amount is text, so any sum or comparison must parse it first; fields not set read as null.
 */
package com.gardavel.model;

/** One DTH connection package of /getplans (Constant.DTHPACKAGE). */
public class DthPackageBean {

    private String sub_product, name, description, amount, package_key;

    public String getSub_product() { return sub_product; }
    public void setSub_product(String sub_product) { this.sub_product = sub_product; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getPackage_key() { return package_key; }
    public void setPackage_key(String package_key) { this.package_key = package_key; }
}
