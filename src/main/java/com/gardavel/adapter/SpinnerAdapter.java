/*
 * Supplies operator rows for a Spinner. The closed view and the drop-down both go through row(),
 * which fills a spinner_layout with the item's text. When the item has an icon name, row() shows
 * the image loaded from AppConfig.IMG_URL plus that name through Universal Image Loader's shared
 * instance; otherwise it hides the image view.
 */
package com.gardavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.model.ItemData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Operator spinner rows: the operator's icon (loaded from the server) and its name. */
public class SpinnerAdapter extends ArrayAdapter<ItemData> {

    public int textId;
    /**
     * The same list is handed to super, so row() and ArrayAdapter's count read one list.
     */
    public ArrayList<ItemData> list;
    public LayoutInflater inflater;

    /** textId is the id of the row's name view in R.layout.spinner_layout. */
    public SpinnerAdapter(Context context, int textId, ArrayList<ItemData> list) {
        // The resource id is 0 because both view methods are overridden, so ArrayAdapter never
        // inflates from it.
        super(context, 0, list);
        this.textId = textId;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    private View row(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is offered. Text and image visibility are set on every
        // call, so values from an earlier item do not carry over.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.spinner_layout, parent, false);
        ((TextView) row.findViewById(textId)).setText(list.get(position).getText());
        ImageView img = row.findViewById(R.id.img);
        // The placeholder row has no icon.
        if (list.get(position).getIcon().length() > 0) {
            img.setVisibility(View.VISIBLE);
            // The shared loader must already be configured before any row binds.
            ImageLoader.getInstance().displayImage(AppConfig.IMG_URL + list.get(position).getIcon(), img);
        } else {
            img.setVisibility(View.GONE);
        }
        return row;
    }
}
