/*
 * Shows a list of strings in a spinner, using the platform's simple dropdown item layout for both
 * the selected view and the dropdown rows. getView and getDropDownView both call getCustomView.
 * getCustomView inflates a new row on every call, without reusing convertView, and sets text1 to
 * the string at the given position.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StringSpinnerAdapter extends ArrayAdapter<String> {

    private Activity activity;
    /**
     * The same list object passed to the superclass; rows read their text from it directly.
     */
    private ArrayList<String> mStrings;

    public StringSpinnerAdapter(Activity context, ArrayList<String> strings) {

        super(context, android.R.layout.simple_spinner_dropdown_item, strings);
        mStrings = strings;

        activity = context;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =  activity.getLayoutInflater();
        View customSpinnerView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView textView = (TextView) customSpinnerView.findViewById(android.R.id.text1);
        textView.setText(mStrings.get(position));

        return customSpinnerView;
    }
};
