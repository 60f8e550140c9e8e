package com.jalmevo.unitconverter.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;

/**
 * Shows on the main thread what a background thread sends: an empty message 0 for a connection
 * problem, else the result text.
 */
public class ResultHandler extends Handler {

    private final UnitConverterActivity activity;

    public ResultHandler(UnitConverterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.showConnectionProblemMessage();
        } else {
            ((TextView) activity.findViewById(R.id.textviewResult)).setText((CharSequence) msg.obj);
        }
    }
}
