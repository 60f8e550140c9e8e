package com.jalmevo.unitconverter.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * On the main thread, enables the view sent, or refreshes the list adapter sent.
 */
public class EnableViewHandler extends Handler {

    public EnableViewHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof View) {
            ((View) msg.obj).setEnabled(true);
        } else if (msg.obj instanceof BaseAdapter) {
            ((BaseAdapter) msg.obj).notifyDataSetChanged();
        }
    }
}
