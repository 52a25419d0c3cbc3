/*
 * An EditText input filter that keeps text to digits with at most one dot and at most two decimal
 * places. It checks the whole resulting text, not just the typed part.
 */
package com.jd.jr.u235lib.widget.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入: 只能输入数字和一个小数点, 小数点后最多两位. 不合规则的输入整段不接受.
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would look after the edit: the prefix, the new characters, then
        // the rest after the replaced range.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null accepts the edit unchanged and "" drops it. "12.3" plus "4" passes; "12.34" plus
        // "5" is dropped. An empty text or a lone "." also matches.
        return MONEY.matcher(result).matches() ? null : "";
    }
}
