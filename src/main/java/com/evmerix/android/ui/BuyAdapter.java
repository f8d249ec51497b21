/*
 * Supplies rows for a list of Buy products, each row showing the title and price text. Recycled
 * row views carry a ViewHolder in their tag, so lookups happen once per inflated view.
 */
package com.evmerix.android.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerix.android.R;

import java.util.ArrayList;

public class BuyAdapter extends BaseAdapter {

    /**
     * This field is reassigned on every getView call, so it is only meaningful within a single
     * call.
     */
    private ViewHolder viewHolder;
    private Activity activity;
    private ArrayList<Buy> buyArrayList = new ArrayList<>();

    public BuyAdapter(Activity activity, ArrayList<Buy> productsArrayList) {
        this.activity = activity;
        // The caller's list is kept by reference rather than copied, so later changes to it are
        // what the adapter shows.
        this.buyArrayList = productsArrayList;
    }

    @Override
    public int getCount() {
        return buyArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return buyArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false lets the list attach the row itself while the parent still supplies
            // layout parameters.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_buy_dialog, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.txtTitleItemBuyDialog = (TextView) convertView.findViewById(R.id.txtTitleItemBuyDialog);
            viewHolder.txtPriseItemBuyDialog = (TextView) convertView.findViewById(R.id.txtPriseItemBuyDialog);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtTitleItemBuyDialog.setText(buyArrayList.get(position).title);
        viewHolder.txtPriseItemBuyDialog.setText(buyArrayList.get(position).priceText);

        return convertView;
    }

    private class ViewHolder {
        private TextView txtTitleItemBuyDialog;
        private TextView txtPriseItemBuyDialog;
    }
}
