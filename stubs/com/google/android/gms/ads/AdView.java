// Stand-in for the ads library's banner: not the real library, no ad network behind it. A plain
// grey box that shows where the banner stands, labelled once a banner has been requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad banner");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
