/*
 * Wires clicks on btn_session to SessionActivity.onClick through a debouncing listener. No fields
 * are assigned, because the activity declares no @BindView fields. unbind removes the listener and
 * may run only once.
 */
package com.telderix.bolt.viewController.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

public class SessionActivity_ViewBinding implements Unbinder {
    private SessionActivity target;

    private View btnSessionView;

    @UiThread
    public SessionActivity_ViewBinding(SessionActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SessionActivity_ViewBinding(final SessionActivity target, View source) {
        this.target = target;

        View view;
        // Throws if btn_session is missing from source, and names onClick in the message.
        view = Utils.findRequiredView(source, R.id.btn_session, "method 'onClick'");
        btnSessionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SessionActivity target = this.target;
        // this.target is cleared below, so calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        btnSessionView.setOnClickListener(null);
        btnSessionView = null;
    }
}
