/*
 * Keeps SystemsAdapter's multiple-choice rows and changes only the array that checks them, here
 * the activity's currency-region selections, which line up with the region options passed in.
 */
package com.jalmevo.unitconverter.adapter;

import android.content.Context;

import com.jalmevo.unitconverter.UnitConverterActivity;

import java.util.List;

/**
 * The rows of the currency regions dialog.
 */
public class RegionsAdapter extends SystemsAdapter {

    public RegionsAdapter(Context context, List<String> options) {
        super(context, options);
    }

    @Override
    protected boolean[] getSelections() {
        return UnitConverterActivity.getCurrencyRegionSelections();
    }
}
