/*
 * Lists bank accounts as list_bank rows from BANK_LIST, which is the very list object the caller
 * passed in. The constructor copies that list once into arraylist. Each filter call clears
 * BANK_LIST and refills it from that copy, so a wider text brings back rows that an earlier,
 * narrower text had dropped. The caller sees its own list shrink and grow. Entries the caller adds
 * after construction are not in the copy, so the first filter call drops them.
 */
package com.gardavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.model.BankBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the company's bank accounts from the caller's list, which filter narrows in place; arraylist
 * is the full copy taken at construction.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.MyViewHolder> {
    public final Context CONTEXT;
    /**
     * This is the caller's object, not a copy; filter rewrites it and getItemCount reads its size.
     */
    public List<BankBean> BANK_LIST;
    public List<BankBean> arraylist;

    public BankAdapter(Context context, List<BankBean> list) {
        this.CONTEXT = context;
        this.BANK_LIST = list;
        // Snapshot taken once here; filter always starts from it rather than from the current
        // BANK_LIST.
        arraylist = new ArrayList<BankBean>();
        arraylist.addAll(BANK_LIST);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_bank, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final BankBean bank = BANK_LIST.get(position);
        holder.bankname.setText(bank.getBankname());
        holder.acname.setText(bank.getAcname());
        holder.acnumber.setText(bank.getAcnumber());
        holder.ifsc.setText(bank.getIfsc());
    }

    @Override
    public int getItemCount() {
        return BANK_LIST.size();
    }

    /** Keeps the accounts whose bank, holder name, number or IFSC contains the (lower-case) text. */
    public void filter(String text) {
        // Clearing first and then refilling from arraylist means each call starts from the full
        // set. For example, typing "sb" and then deleting back to "s" keeps every row that
        // contains "s".
        BANK_LIST.clear();
        for (BankBean bank : arraylist) {
            // The four fields are joined with spaces and lower-cased. The text itself is not
            // lower-cased here, so it must already be lower case to match. An empty text matches
            // every row, since contains("") is true.
            String row = (bank.getBankname() + " " + bank.getAcname() + " " + bank.getAcnumber() + " " + bank.getIfsc())
                    .toLowerCase(Locale.getDefault());
            if (row.contains(text))
                BANK_LIST.add(bank);
        }
        // The whole list is redrawn, because rows are both removed and re-added.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bankname, acname, acnumber, ifsc;

        public MyViewHolder(View view) {
            super(view);
            bankname = (TextView) view.findViewById(R.id.bank_name);
            acname = (TextView) view.findViewById(R.id.ac_name);
            acnumber = (TextView) view.findViewById(R.id.ac_number);
            ifsc = (TextView) view.findViewById(R.id.ifsc);
        }
    }
}
