/*
 * Binds the debug screen. It stores the appMark view in the activity's appMarkText and gives each
 * view in CLICK_IDS a debounced listener that passes the clicked view to onClick. unbind undoes
 * both and may run only once.
 */
package com.telderix.bolt.viewController.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

/**
 * Created by ButterKnife.bind. Every entry of the debug screen forwards its click to onClick.
 */
public class DebugActivity_ViewBinding implements Unbinder {
    /**
     * Index order here matches clickViews; an id added here is bound automatically, and onClick
     * must handle it.
     */
    private static final int[] CLICK_IDS = {R.id.scan, R.id.session, R.id.font, R.id.route, R.id.dig, R.id.gray};

    private DebugActivity target;

    /**
     * Same length as CLICK_IDS, so slot i always holds the view of CLICK_IDS[i] and unbind can
     * clear them all.
     */
    private View[] clickViews = new View[CLICK_IDS.length];

    @UiThread
    public DebugActivity_ViewBinding(DebugActivity target) {
        // Uses the decor view as the root, so every id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        this.target = target;

        // Throws when the view is missing or is not a TextView; the quoted text names the field in
        // that error.
        target.appMarkText = Utils.findRequiredViewAsType(source, R.id.appMark, "field 'appMarkText'", TextView.class);
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // Throws if the id is missing from the layout.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            // Each view gets its own listener, all forwarding the clicked view so onClick can tell
            // them apart by id.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local so the field can be nulled first; a second unbind finds null
        // and throws.
        DebugActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appMarkText = null;

        // Removing the listeners drops their references to the activity.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
