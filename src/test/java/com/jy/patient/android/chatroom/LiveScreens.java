package com.jy.patient.android.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper for the live screens: finds the shown text views by their text. */
public final class LiveScreens {

    private LiveScreens() {
    }

    /** The first text view under root that shows exactly this text, null for none. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
