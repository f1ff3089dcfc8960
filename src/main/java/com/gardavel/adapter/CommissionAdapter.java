/*
 * Feeds an ExpandableListView from COMMISSION_LIST. Each CommissionBean is a group labelled with
 * its provider name and type, and each of its SlabBean entries is a child that shows the slab
 * amount and the commission. Every count and view indexes straight into the same list and its slab
 * lists. Children only display and cannot be selected.
 */
package com.gardavel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.model.CommissionBean;
import com.gardavel.model.SlabBean;

import java.util.List;

/** Operators (groups, list_item_expandable_social) with their commission slabs (children, list_item_expandable_social_child). */
public class CommissionAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference; the counts and views always read the caller's current list.
     */
    public List<CommissionBean> COMMISSION_LIST;

    public CommissionAdapter(List<CommissionBean> list) {
        COMMISSION_LIST = list;
    }

    @Override
    public int getGroupCount() {
        return COMMISSION_LIST.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A bean with an empty slab list gives a group with no children.
        return COMMISSION_LIST.get(groupPosition).getSlabs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return COMMISSION_LIST.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return COMMISSION_LIST.get(groupPosition).getSlabs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false. A child id is unique
        // only inside its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when no recycled view is offered. A recycled view is
        // refilled below, so every shown field must be set on each call.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_expandable_social, parent, false);
        CommissionBean bean = COMMISSION_LIST.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.expandable_item_social_name)).setText(bean.getProvidername() + " (" + bean.getProvidertype() + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_expandable_social_child, parent, false);
        // Ispercent is compared with the exact string "true". With commission 2.5, a true flag
        // shows "2.5 %"; any other value, including "TRUE", shows the rupee sign followed by 2.5
        // as a flat amount.
        SlabBean slab = COMMISSION_LIST.get(groupPosition).getSlabs().get(childPosition);
        ((TextView) convertView.findViewById(R.id.list_slab)).setText(AppConfig.RUPEE_SIGN + slab.getSlab());
        ((TextView) convertView.findViewById(R.id.list_percent)).setText(slab.getIspercent().equals("true")
                ? slab.getCommission() + " %" : AppConfig.RUPEE_SIGN + slab.getCommission());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
