/*
 * Two text helpers that turn null text into an empty string: one wraps text in a SpannableString
 * with each non-overlapping keyword match colored, the other strips all whitespace.
 */
package com.lormezo.college.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtil {

    /**
     * The text with every occurrence of keyword shown in color.
     */
    public static CharSequence getHighLightKeyWord(int color, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // An empty keyword must return here; indexOf("") matches at the same index again and
        // again, so the loop below would never end.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap: in "aaa"
            // with keyword "aa" only 0 to 2 is colored.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }

    /**
     * The text without spaces, tabs and line breaks.
     */
    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s*|\t|\r|\n", "");
    }
}
