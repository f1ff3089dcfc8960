/*
 * Shows one category's plans: they arrive as JSON text in the fragment arguments, are parsed in
 * onCreateView and handed to a PlanAdapter together with the row layout id also taken from the
 * arguments.
 */
package com.gardavel.plan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.plan.activity.PlanActivity;
import com.gardavel.plan.adapter.PlanAdapter;

import org.json.JSONArray;

/** One category tab of PlanTabsFragment: its plans, in rows of the given layout. */
public class PlanFragment extends Fragment {

    public static final String TAG = PlanFragment.class.getSimpleName();
    public static final String PLANS = "plans", ROW = "row";
    public View view;
    public RecyclerView recyclerView;

    /**
     * Build pages through this factory; the arguments survive recreation, while a fragment made
     * with the bare constructor has none and shows an empty list.
     */
    public static PlanFragment newInstance(String plans, int row) {
        PlanFragment fragment = new PlanFragment();
        Bundle args = new Bundle();
        args.putString(PLANS, plans);
        args.putInt(ROW, row);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_plan, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            // The host must be a PlanActivity; malformed JSON or another host is logged and the
            // list stays empty.
            recyclerView.setAdapter(new PlanAdapter((PlanActivity) getActivity(),
                    new JSONArray(getArguments().getString(PLANS)), getArguments().getInt(ROW)));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }
}
