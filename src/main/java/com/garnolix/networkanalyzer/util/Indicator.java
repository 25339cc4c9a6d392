package com.garnolix.networkanalyzer.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Page indicator of the intro pager: one dot per slide, the current one filled.
 */
public class Indicator {

    private TextView view;

    public View newInstance(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Call newInstance first, or view is null. Example: index 1, count 3 gives hollow, filled,
     * hollow; count 0 clears the text.
     */
    public void selectPosition(int index, int count) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == index ? '\u25CF' : '\u25CB');
        }
        view.setText(dots);
    }
}
