/*
 * Binds each JSON plan of the array to a row inflated from the layout id given at construction,
 * and on a tap passes the plan's rs, plan_name and desc to PlanActivity.select. The same adapter
 * serves both row layouts; the plan name is filled only where the layout has a plan_name view.
 */
package com.gardavel.plan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.plan.activity.PlanActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** Plan rows (list_plan or list_dthplan): price, validity, description and, for DTH, the plan name. A tap picks the plan. */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {

    public static final String TAG = PlanAdapter.class.getSimpleName();
    public PlanActivity activity;
    public JSONArray plans;
    /**
     * A layout resource id, inflated for every row.
     */
    public int row;

    public PlanAdapter(PlanActivity activity, JSONArray plans, int row) {
        this.activity = activity;
        this.plans = plans;
        this.row = row;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final JSONObject plan = plans.getJSONObject(position);
            // getString throws when "rs" is missing, skipping the rest of this row's binding; a
            // plan with rs "149" shows the rupee sign followed by 149.
            holder.price.setText(AppConfig.RUPEE_SIGN + plan.getString("rs"));
            holder.validity.setText(plan.optString("validity"));
            holder.desc.setText(plan.optString("desc"));
            // findViewById returned null when the row layout has no plan_name view.
            if (holder.planName != null)
                holder.planName.setText(plan.optString("plan_name"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured plan is this position's object, so a recycled holder reports
                    // the plan it was last bound to.
                    activity.select(plan.optString("rs"), plan.optString("plan_name"), plan.optString("desc"));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per array element; an empty array shows no rows.
        return plans.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView price, validity, desc, planName;

        public ViewHolder(View view) {
            super(view);
            price = view.findViewById(R.id.price);
            validity = view.findViewById(R.id.validity);
            desc = view.findViewById(R.id.desc);
            planName = view.findViewById(R.id.plan_name);
        }
    }
}
