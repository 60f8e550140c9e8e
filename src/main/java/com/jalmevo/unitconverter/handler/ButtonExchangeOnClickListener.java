/*
 * Swaps the two spinners' selections by position, which works because unitCategoryChanged fills
 * both from the same unit list. The from-position is saved first because the first setSelection
 * would otherwise lose it.
 */
package com.jalmevo.unitconverter.handler;

import android.view.View;
import android.widget.Spinner;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;

/**
 * The exchange button: swaps the two selected units.
 */
public class ButtonExchangeOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Spinner unitFrom = UnitConverterActivity.getInstance().findViewById(R.id.unitFrom);
        Spinner unitTo = UnitConverterActivity.getInstance().findViewById(R.id.unitTo);
        int positionFrom = unitFrom.getSelectedItemPosition();
        unitFrom.setSelection(unitTo.getSelectedItemPosition());
        unitTo.setSelection(positionFrom);
    }
}
