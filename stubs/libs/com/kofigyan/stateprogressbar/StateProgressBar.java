// Stand-in for StateProgressBar (com.kofigyan.stateprogressbar): not served. A plain view that keeps its
// current state number and state descriptions; it draws nothing.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.Arrays;
import java.util.List;

public class StateProgressBar extends View {
    private List<String> descriptions = Arrays.asList();
    private int currentStateNumber = 1;

    public StateProgressBar(Context context) {
        super(context);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = Arrays.asList(descriptions.clone());
    }

    public List<String> getStateDescriptionData() {
        return descriptions;
    }

    public void setCurrentStateNumber(int state) {
        currentStateNumber = state;
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }
}
