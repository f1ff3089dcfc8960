package com.gardavel.plan.planlistener;

/** Told the plan picked on PlanActivity; the first value is the amount. */
public interface SelectListener {
    void onSelect(String amount, String type, String data);
}
