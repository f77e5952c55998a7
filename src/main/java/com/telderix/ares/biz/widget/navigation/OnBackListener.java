/*
 * Takes a back press in place of leaving; isAlways tells whether it stays set after one.
 */
package com.telderix.ares.biz.widget.navigation;

public interface OnBackListener {
    void OnBackPressed();

    boolean isAlways();
}
