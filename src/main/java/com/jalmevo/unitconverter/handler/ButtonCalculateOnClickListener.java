package com.jalmevo.unitconverter.handler;

import android.view.View;

/**
 * The Calculate button: converts the amount and hides the keyboard.
 */
public class ButtonCalculateOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ActivityActions.calculate(v, true);
    }
}
