/*
 * Shows one multiple-choice row per option and, each time a row is drawn, sets that row's checked
 * state in the parent list from a selections array. Subclasses change only getSelections to point
 * at another array.
 */
package com.jalmevo.unitconverter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.jalmevo.unitconverter.UnitConverterActivity;

import java.util.List;

/**
 * The rows of the unit-systems dialog, each an option checked as the activity's selections say.
 */
public class SystemsAdapter extends ArrayAdapter<String> {

    public SystemsAdapter(Context context, List<String> options) {
        super(context, android.R.layout.simple_list_item_multiple_choice, options);
    }

    protected boolean[] getSelections() {
        return UnitConverterActivity.getUnitSystemSelections();
    }

    /**
     * The position indexes the selections array directly, so the array must be at least as long as
     * the options, and the parent must be an AbsListView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ((AbsListView) parent).setItemChecked(position, getSelections()[position]);
        return super.getView(position, convertView, parent);
    }
}
