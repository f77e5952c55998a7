/*
 * Shows icons by drawing code points from the asset icon font: encodeView sets the typeface and
 * turns the hex code into that character.
 */
package com.telderix.ares.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 用图标字体 assets/iconfont/iconfont.ttf 显示一个图标。
 */
public class IconFont {

    /**
     * Loads a new Typeface from assets on every call; nothing is cached.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    /**
     * @param hexCode 图标在字体中的十六进制码点，如 "e747"
     */
    public static void encodeView(String hexCode, TextView textView) {
        textView.setTypeface(getTypeface(textView.getContext()));
        // "e747" parses to 0xE747, which toChars turns into one char; text that is not hex throws
        // NumberFormatException.
        textView.setText(new String(Character.toChars(Integer.parseInt(hexCode, 16))));
    }
}
