/*
 * Binds UpdateToTelderixActivity's four view fields to views found under a source view. Clicks on
 * the close icon and the main button are routed to onViewClicked through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the source, so setContentView must come
 * first. unbind clears the fields and listeners and may run only once.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;
import com.telderix.bolt.widget.IconTextView;

public class UpdateToTelderixActivity_ViewBinding implements Unbinder {

    private UpdateToTelderixActivity target;
    private View tvCloseView;
    private View btnLoginView;

    @UiThread
    public UpdateToTelderixActivity_ViewBinding(UpdateToTelderixActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateToTelderixActivity_ViewBinding(final UpdateToTelderixActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and uses the description string
        // in its message.
        view = Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = Utils.castView(view, R.id.tvClose, "field 'tvClose'", IconTextView.class);
        tvCloseView = view;
        // DebouncingOnClickListener ignores repeat clicks delivered before its reset is posted
        // back on the main thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.cont = Utils.findRequiredViewAsType(source, R.id.cont, "field 'cont'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateToTelderixActivity target = this.target;
        // target is nulled just below, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClose = null;
        target.title = null;
        target.cont = null;
        target.btnLogin = null;

        // The anonymous listeners hold target, so removing them keeps the views from keeping the
        // activity reachable after unbind.
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
