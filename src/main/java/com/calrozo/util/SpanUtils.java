/*
 * Builds styled post text: colouring topic tags in an edit box, and colouring phone numbers, web
 * addresses and topic tags in a collapsible view, where an optional listener is told the tapped
 * text and its kind. Both methods match against the given text and show the result in the given
 * view.
 */
package com.calrozo.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.calrozo.ui.widget.CollapseTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    /** The #topic# tags, as AddMomentActivity extracts them. */
    private static final Pattern TOPIC = Pattern.compile("#([^\\#|.]+)#");
    /**
     * The same eleven-digit form as CommonUtil.isPhoneNumber, but found anywhere in the text, so
     * it can also match eleven digits inside a longer run of digits.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** Colours the #topic# tags, puts the text into the edit box and the cursor at its end. */
    public static void highlightTopic(SpannableString text, EditText editText, int colorRes) {
        int color = ContextCompat.getColor(editText.getContext(), colorRes);
        // Tags run between two hashes and hold no '#', '|' or '.', so "#a.b#" stays plain.
        Matcher m = TOPIC.matcher(text);
        while (m.find()) {
            // With exclusive-exclusive spans, text typed at the edges of a tag does not take its
            // colour.
            text.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editText.setText(text);
        // Called after setText, so the length is that of the new text and the cursor lands at its
        // end.
        editText.setSelection(editText.length());
    }

    /**
     * Shows the text in the collapsible view with phone numbers, web addresses and #topic# tags
     * coloured and, when a listener is given, clickable.
     */
    public static void applyLinkSpans(SpannableString text, CollapseTextView view, int colorRes, final LinkClickListener listener) {
        int color = ContextCompat.getColor(view.getContext(), colorRes);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Three passes: type 0 finds phones, 1 web addresses, 2 topics; each match captures its
        // type so the click span calls the matching callback.
        for (int type = 0; type < 3; type++) {
            // Matching runs on the original text while spans go on the builder; the builder is
            // built from that text, so the offsets agree.
            Matcher m = (type == 0 ? PHONE : type == 1 ? Patterns.WEB_URL : TOPIC).matcher(text);
            while (m.find()) {
                final int linkType = type;
                final String value = m.group();
                builder.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (listener != null) {
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (linkType == 0) {
                                listener.onPhoneClick(value);
                            } else if (linkType == 1) {
                                listener.onWebClick(value);
                            } else {
                                listener.onTopicClick(value);
                            }
                        }
                    }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // LinkMovementMethod is what lets ClickableSpans receive taps; without a listener no such
        // spans exist, so it is not set.
        if (listener != null) {
            view.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The view's own defaultLines is passed back, so the collapsed height is not changed.
        view.setSpannedText(view.defaultLines, builder);
    }

    public interface LinkClickListener {
        void onPhoneClick(String phone);

        void onWebClick(String url);

        void onTopicClick(String topic);
    }
}
