/*
 * An EditText that, from every constructor, attaches an EmojiTextWatcher bound to itself. It also
 * offers a static test that reports whether a string holds any UTF-16 unit outside a fixed allowed
 * set.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContainsEmojiEditText extends EditText {

    String textBefore;
    Context context;
    boolean resettingText;

    int cursorPosition;

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initEmojiFilter();
    }

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initEmojiFilter();
    }

    private void initEmojiFilter() {
        this.addTextChangedListener(new EmojiTextWatcher(this));

    }

    /**
     * Returns true at the first disallowed char and false for an empty string; source must not be
     * null. Characters beyond the basic plane arrive as surrogate pairs in 0xD800 to 0xDFFF, which
     * no range allows, so a two-char emoji returns true at its first half.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isAllowedChar(codePoint)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isAllowedChar(char codePointChar) {
        // A char never exceeds 0xFFFF, so the last range never matches. Control codes below 0x20
        // other than NUL, tab, LF and CR also count as disallowed, as do 0xFFFE and 0xFFFF.
        return (codePointChar == 0x0) ||
                (codePointChar == 0x9) ||
                (codePointChar == 0xA) ||
                (codePointChar == 0xD) ||
                ((codePointChar >= 0x20) && (codePointChar <= 0xD7FF)) ||
                ((codePointChar >= 0xE000) && (codePointChar <= 0xFFFD)) ||
                ((codePointChar >= 0x10000) && (codePointChar <= 0x10FFFF));
    }
}
