/*
 * Builds styled text by attaching a foreground-colour span or an absolute-size span over the
 * character range start to end. The String overloads wrap the text in a new
 * SpannableStringBuilder. The builder overloads add the span to the builder they are given and
 * return that same object. setSpannableColorAndSize relies on this: it creates one builder for the
 * colour and then adds the size span to it.
 */
package com.ralvonix.common.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * SpannableStringBuilder 工具类
 *
 */
public class AESpannableUtils {

    /**
     * 设置字体颜色和大小
     */
    public static SpannableStringBuilder setSpannableColorAndSize(String str, int start, int end, int color, int size) {
        SpannableStringBuilder style = setSpannableColor(str, start, end, color);
        return setSpannableSize(style, start, end, size);
    }

    public static SpannableStringBuilder setSpannableColor(SpannableStringBuilder str, int start, int end, int color) {
        SpannableStringBuilder style = str;
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later exactly at start or end is not
        // covered. On "Hello" with start 0 and end 3, only "Hel" is styled.
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder setSpannableColor(String str, int start, int end, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 设置字体大小
     */
    public static SpannableStringBuilder setSpannableSize(SpannableStringBuilder str, int start, int end, int size) {
        SpannableStringBuilder style = str;
        // The true flag makes size a dip value, so the text scales with screen density.
        style.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 设置字体大小
     */
    public static SpannableStringBuilder setSpannableSize(String str, int start, int end, int size) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

}
