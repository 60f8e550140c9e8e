package com.jalmevo.unitconverter.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalmevo.unitconverter.UnitConverterActivity;

/**
 * Shows (message 1) or hides (message 0) the progress dialog on the main thread.
 */
public class ShowProgressBarHandler extends Handler {

    private final UnitConverterActivity activity;

    public ShowProgressBarHandler(UnitConverterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showProgressDialog(msg.what == 1);
    }
}
