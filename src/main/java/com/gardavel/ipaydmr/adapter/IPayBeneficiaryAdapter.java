/*
 * Binds each IPayBeneficiaryDetail in the given list to one list_ipaybenef row, showing name,
 * account, bank and IFSC.
 */
package com.gardavel.ipaydmr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.ipaydmr.model.IPayBeneficiaryDetail;

import java.util.List;

/** Rows of an IPay remitter's beneficiaries. */
public class IPayBeneficiaryAdapter extends RecyclerView.Adapter<IPayBeneficiaryAdapter.MyViewHolder> {

    /**
     * Stored as given, not copied, so the row count follows this list object's current size.
     */
    public List<IPayBeneficiaryDetail> LIST;

    public IPayBeneficiaryAdapter(List<IPayBeneficiaryDetail> listItems) {
        LIST = listItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ipaybenef, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows are recycled, so every text view is set again on each bind.
        final IPayBeneficiaryDetail bean = LIST.get(position);
        holder.name.setText(bean.getName());
        holder.acno.setText(bean.getAccount());
        holder.bankname.setText(bean.getBank());
        holder.ifsc.setText(bean.getIfsc());
    }

    @Override
    public int getItemCount() {
        return LIST.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, acno, bankname, ifsc;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            acno = view.findViewById(R.id.acno);
            bankname = view.findViewById(R.id.bankname);
            ifsc = view.findViewById(R.id.ifsc);
        }
    }
}
