// Stand-in for StateProgressBar (com.kofigyan.stateprogressbar): not served. A plain row of the state
// descriptions the app sets, the first one marked as the current state.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StateProgressBar extends LinearLayout {
    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One numbered step a description, side by side; the current (first) one green and bold, the others grey. */
    public void setStateDescriptionData(String[] descriptions) {
        removeAllViews();
        for (int i = 0; i < descriptions.length; i++) {
            TextView state = new TextView(getContext());
            state.setText((i + 1) + ". " + descriptions[i]);
            state.setGravity(Gravity.CENTER);
            state.setPadding(4, 12, 4, 12);
            state.setTextColor(i == 0 ? 0xFF2E7D32 : 0xFF757575);
            state.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            addView(state, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
