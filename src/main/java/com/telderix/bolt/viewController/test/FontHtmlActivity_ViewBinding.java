/*
 * Binds three buttons to fields of FontHtmlActivity and makes them share one debounced listener
 * that forwards the clicked view to onViewClicked. unbind removes the listeners and clears the
 * fields, and a second unbind throws.
 */
package com.telderix.bolt.viewController.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.bolt.R;

/**
 * Created by ButterKnife.bind. Each button is bound to its field and forwards its click to
 * onViewClicked.
 */
public class FontHtmlActivity_ViewBinding implements Unbinder {
    private FontHtmlActivity target;

    @UiThread
    public FontHtmlActivity_ViewBinding(FontHtmlActivity target) {
        // The decor view is the root searched for the button ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FontHtmlActivity_ViewBinding(final FontHtmlActivity target, View source) {
        this.target = target;

        // One instance serves all three buttons, so onViewClicked has to tell them apart by the
        // view it is given.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // Each field is assigned before its listener is set, because setOnClickListener is called
        // through the field; a missing id, or a view that is not a Button, throws here.
        target.btnSymbol = Utils.findRequiredViewAsType(source, R.id.btnSymbol, "field 'btnSymbol' and method 'onViewClicked'", Button.class);
        target.btnSymbol.setOnClickListener(listener);
        target.btnFontClass = Utils.findRequiredViewAsType(source, R.id.btnFontClass, "field 'btnFontClass' and method 'onViewClicked'", Button.class);
        target.btnFontClass.setOnClickListener(listener);
        target.btnUnicode = Utils.findRequiredViewAsType(source, R.id.btnUnicode, "field 'btnUnicode' and method 'onViewClicked'", Button.class);
        target.btnUnicode.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        FontHtmlActivity target = this.target;
        // The target is copied and nulled first, so a repeated unbind throws instead of touching
        // null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are cleared before the fields, since the fields are the only route to the
        // buttons here.
        target.btnSymbol.setOnClickListener(null);
        target.btnSymbol = null;
        target.btnFontClass.setOnClickListener(null);
        target.btnFontClass = null;
        target.btnUnicode.setOnClickListener(null);
        target.btnUnicode = null;
    }
}
