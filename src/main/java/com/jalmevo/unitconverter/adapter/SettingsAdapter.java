package com.jalmevo.unitconverter.adapter;

import android.content.Context;

import com.jalmevo.unitconverter.UnitConverterActivity;

import java.util.List;

/**
 * The rows of the settings dialog: the orders and the show-symbol switch.
 */
public class SettingsAdapter extends SystemsAdapter {

    public SettingsAdapter(Context context, List<String> options) {
        super(context, options);
    }

    @Override
    protected boolean[] getSelections() {
        return UnitConverterActivity.getInstance().getSettingsSelections();
    }
}
