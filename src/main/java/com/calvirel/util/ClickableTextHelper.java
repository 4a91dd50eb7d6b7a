/*
 * Turns the given phrases inside a TextView's current text into clickable links, each calling its
 * own listener, and installs LinkMovementMethod so the spans receive touches.
 */
package com.calvirel.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class ClickableTextHelper {

    public static void setClickableSpans(final TextView textView, List<Pair<String, View.OnClickListener>> paramsList) {
        try {
            SpannableString ss = new SpannableString(textView.getText().toString());

            for (final Pair<String, View.OnClickListener> pair : paramsList) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.invalidate();
                        pair.second.onClick(widget);
                    }
                };

                // Only the first occurrence is linked, so a phrase listed twice maps onto the same
                // range. A missing phrase gives -1, which makes setSpan throw; the catch then
                // leaves the text unchanged, because setText runs only after the loop.
                int position = textView.getText().toString().indexOf(pair.first, 0);
                ss.setSpan(clickableSpan, position, position + pair.first.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ss, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }
    }
}
