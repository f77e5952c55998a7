// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.views.text;

import android.text.Spannable;

/** A text, as the host laid it out from JavaScript, to be shown by a ReactTextView. */
public class ReactTextUpdate {
    private final Spannable text;
    private final int jsEventCounter;
    private final boolean containsImages;

    public ReactTextUpdate(Spannable text, int jsEventCounter, boolean containsImages) {
        this.text = text;
        this.jsEventCounter = jsEventCounter;
        this.containsImages = containsImages;
    }

    public Spannable getText() {
        return text;
    }

    public int getJsEventCounter() {
        return jsEventCounter;
    }

    public boolean containsImages() {
        return containsImages;
    }
}
