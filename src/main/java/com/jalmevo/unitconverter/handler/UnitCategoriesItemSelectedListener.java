package com.jalmevo.unitconverter.handler;

import android.content.DialogInterface;

/**
 * The OK of the unit-systems, regions and settings dialogs: refills the unit lists.
 */
public class UnitCategoriesItemSelectedListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityActions.unitCategoryChanged();
    }
}
