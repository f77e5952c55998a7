// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    /** Applies the extra data (for text, a ReactTextUpdate) that the host computed for the view. */
    public abstract void updateExtraData(T root, Object extraData);
}
