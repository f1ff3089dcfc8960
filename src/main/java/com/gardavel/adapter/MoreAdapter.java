/*
 * Fills a RecyclerView with menu entries, one more_list row per MoreModel. Each row shows the
 * model's image value as text in a TextView and the menu name beside it.
 */
package com.gardavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.model.MoreModel;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MyViewHolder> {
    public final Context CONTEXT;
    public List<MoreModel> MORE_LIST;
    public List<MoreModel> arraylist;
    public LayoutInflater LAYOUT_INFLATER;

    public MoreAdapter(Context context, List<MoreModel> list) {
        this.CONTEXT=context;
        this.MORE_LIST=list;


        arraylist = new ArrayList<MoreModel>();
        // A separate copy of the initial items, so later changes to the caller's list do not reach
        // it.
        arraylist.addAll(MORE_LIST);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MoreModel more = MORE_LIST.get(position);

        // The image value is set as text on a TextView, not loaded as a drawable.
        holder.img.setText(more.getImage());

        holder.text.setText(more.getMenu_name());
    }

    @Override
    public int getItemCount() {
        // The count follows MORE_LIST, the caller's own list, so changes to it show after a notify
        // call.
        return MORE_LIST.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView img, text;
        public MyViewHolder(View view) {
            super(view);
            img = (TextView) view.findViewById(R.id.img);
            text = (TextView) view.findViewById(R.id.text);

        }
    }
}
