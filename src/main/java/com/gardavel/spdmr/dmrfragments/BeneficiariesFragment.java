package com.gardavel.spdmr.dmrfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.spdmr.adapter.SPBeneficiaryAdapter;
import com.gardavel.utils.Constant;

/**
 * The customer's beneficiaries as the hub last loaded them. The list is read each time the view
 * is made, because the hub re-attaches this fragment after every load.
 */
public class BeneficiariesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allbeneficiaries, container, false);
        RecyclerView listView = view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(new SPBeneficiaryAdapter(Constant.SPBENEFICIARY));
        return view;
    }
}
