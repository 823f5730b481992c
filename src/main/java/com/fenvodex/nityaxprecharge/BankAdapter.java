/*
 * Shows a list of BankBean items by bank name in an adapter view. The closed view reuses the
 * superclass view, recolours its text black and sets the bank name. Each drop-down row is built
 * fresh from the spinnertitle layout. Both paths read names from the list given to the
 * constructor.
 */
package com.fenvodex.nityaxprecharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BankAdapter extends ArrayAdapter<BankBean> {

    private Context activity;
    private List<BankBean> data;
    LayoutInflater inflater;


    public BankAdapter(Context context, int textViewResourceId,
                          List<BankBean> values) {
        super(context, textViewResourceId, values);
        activity = context;
        data=values;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only if the resource passed to the constructor inflates to a TextView.
        // The next lines replace the toString() text the superclass set.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTextColor(Color.BLACK);
        v.setText(data.get(position).getBankName());
        return v;
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {

        // convertView is ignored, so every drop-down row is inflated anew. Passing false leaves
        // attaching the row to the parent view.
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);
        TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
        label.setText(data.get(position).getBankName());
        return row;
    }

}
