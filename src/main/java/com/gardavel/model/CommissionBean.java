/*
 * Groups one operator's name and type with its list of SlabBean rows.
 */
package com.gardavel.model;

import java.util.ArrayList;
import java.util.List;

/** One operator of /commission with its slab rows. */
public class CommissionBean {

    private String providername, providertype;
    /**
     * Created empty with each bean and given no setter, so callers add rows to the list that
     * getSlabs returns; it is never null.
     */
    private List<SlabBean> slabs = new ArrayList<>();

    public String getProvidername() { return providername; }
    public void setProvidername(String providername) { this.providername = providername; }
    public String getProvidertype() { return providertype; }
    public void setProvidertype(String providertype) { this.providertype = providertype; }
    public List<SlabBean> getSlabs() { return slabs; }
}
