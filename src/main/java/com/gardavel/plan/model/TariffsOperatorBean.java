package com.gardavel.plan.model;

/** One entry of the mobile tariff list (Remote Config MPLAN_OP): the plan-API names of an operator. */
public class TariffsOperatorBean {

    private String operator, code, simple, roffer;

    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getSimple() { return simple; }
    public void setSimple(String simple) { this.simple = simple; }
    public String getRoffer() { return roffer; }
    public void setRoffer(String roffer) { this.roffer = roffer; }
}
