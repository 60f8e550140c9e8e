/*
 * Supplies the categories dialog with one single-choice row per UnitCategory, built on the
 * framework's row layout. getView keeps the framework's TextView but replaces its text with the
 * category's localized name, where ArrayAdapter would otherwise show toString().
 */
package com.jalmevo.unitconverter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmevo.unitconverter.data.UnitCategory;

import java.util.List;

/**
 * The rows of the categories dialog, each a category's name.
 */
public class CategoryAdapter extends ArrayAdapter<UnitCategory> {

    public CategoryAdapter(Context context, List<UnitCategory> categories) {
        super(context, android.R.layout.simple_list_item_single_choice, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getText());
        return view;
    }
}
