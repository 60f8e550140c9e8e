/*
 * Binds to the main looper at construction, so a worker thread can post a Message whose obj is the
 * text. handleMessage then shows that text as a short toast with the activity as context.
 */
package com.jalmevo.unitconverter.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jalmevo.unitconverter.UnitConverterActivity;

/**
 * Toasts on the main thread the text that a background thread sends.
 */
public class ToastHandler extends Handler {

    private final UnitConverterActivity activity;

    public ToastHandler(UnitConverterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(activity, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
    }
}
