package com.gardavel.model;

/** One choice of an operator's dropdown field (Constant.ONE / Constant.TWO); id is the operator's providercode. */
public class OptionBean {

    private String id, name, value;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
