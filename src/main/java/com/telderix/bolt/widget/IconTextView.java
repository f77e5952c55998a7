/*
 * A TextView drawn in the asset icon font, so its text should be icon code points; only the XML
 * inflation constructor exists.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telderix.ares.utils.IconFont;

/**
 * 用图标字体 assets/iconfont/iconfont.ttf 显示文字的 TextView。
 */
public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each view loads the font from assets again through IconFont.getTypeface.
        setTypeface(IconFont.getTypeface(context));
    }
}
