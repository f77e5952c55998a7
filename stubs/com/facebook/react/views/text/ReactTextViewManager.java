// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.views.text;

import com.facebook.react.uimanager.ViewManager;

/** Manages the host's text views; subclasses say how a text update is applied. */
public abstract class ReactTextViewManager extends ViewManager<ReactTextView> {
}
