/*
 * Renders text for a React Native view registered under the name "QMText" by reusing the stock
 * text view manager and changing only how a text update is applied. Inline image spans are
 * refreshed when the update has any, and a typeface from FileUtil, when one is returned, is set on
 * the view before the new text.
 */
package com.oblador.vectoricons;

import android.graphics.Typeface;
import android.text.Spannable;
import android.util.Log;

import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.TextInlineImageSpan;
import com.telderix.rn.FileUtil;

public class QMTextViewManager extends ReactTextViewManager {
  @VisibleForTesting
  public static final String REACT_CLASS = "QMText";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public void updateExtraData(ReactTextView root, Object extraData) {
    ReactTextUpdate update = (ReactTextUpdate) extraData;
    Log.d("QMTextViewManager",update.getText()+"");
    if (update.containsImages()) {
      Spannable spannable = update.getText();
      TextInlineImageSpan.possiblyUpdateInlineImageSpans(spannable, root);
    }
    // A null typeface leaves the view with whatever typeface it already had.
    Typeface typeface = FileUtil.getTypeface(root.getContext());
    if (typeface != null) {
      root.setTypeface(typeface);
    }
    root.setText(update);
  }
}
