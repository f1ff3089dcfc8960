package com.gardavel.plan.model;

/** One entry of the DTH tariff list (Remote Config MPLAN_DTH_OP): the plan-API names of an operator. */
public class TariffsDTHOperatorBean {

    private String operator, code, custinfo, plan;

    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCustinfo() { return custinfo; }
    public void setCustinfo(String custinfo) { this.custinfo = custinfo; }
    public void setPlan(String plan) { this.plan = plan; }
}
