/*
 * Small text helpers: emptiness and display checks that accept null, whole-string underline and
 * colour spans, and a test for ASCII letters and digits.
 */
package com.ralvetra.park.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Matches only ASCII A-Z, a-z and 0-9, one or more, across the whole string: "A12B" matches,
     * while "A-12" and full-width digits do not.
     */
    private static final Pattern CHAR_AND_NUM = Pattern.compile("^[A-Za-z0-9]+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 显示为空串
     */
    public static String getText(String str) {
        return str == null ? "" : str;
    }

    /**
     * 带下划线的文字
     */
    public static SpannableString getUnderLineText(String text) {
        SpannableString spannable = new SpannableString(getText(text));
        // The span covers every character, and its exclusive ends mean text later inserted at
        // either edge is not underlined.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 指定颜色的文字, 可 append 到 TextView 中
     */
    public static SpannableString getColorfulString(String text, int color) {
        SpannableString spannable = new SpannableString(getText(text));
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 是否只由字母和数字组成(车牌号中省份简称以外的部分)
     */
    public static boolean isCharAndNum(String str) {
        // The empty check comes first because matcher() cannot take null.
        return !isEmpty(str) && CHAR_AND_NUM.matcher(str).matches();
    }
}
