/*
 * Watches a ContainsEmojiEditText and undoes any edit that inserts emoji. The text and cursor from
 * before each user edit are saved in the edit text's fields. When an edit brings emoji, a notice
 * is shown and that text is put back.
 */
package com.elberex.travel.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps emoji out of a ContainsEmojiEditText: input that contains one is undone, restoring the
 * text and cursor from before it. resettingText marks that restore, so the change it makes is let
 * through.
 */
class EmojiTextWatcher implements TextWatcher {
    final ContainsEmojiEditText editText;

    EmojiTextWatcher(ContainsEmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshots are skipped during a restore, so the saved text still holds the last version
        // without emoji.
        if (!editText.resettingText) {
            editText.cursorPosition = editText.getSelectionEnd();
            editText.textBefore = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editText.resettingText) {
            if (count > 0) {
                // Only the inserted characters are checked (count of them from start), so deleting
                // text is never blocked.
                CharSequence input = s.subSequence(start, start + count);
                if (ContainsEmojiEditText.containsEmoji(input.toString())) {
                    // The flag is set before setText, because setText fires these callbacks again
                    // and must not be checked.
                    editText.resettingText = true;
                    Toast.makeText(editText.context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    editText.setText(editText.textBefore);
                    // The saved cursor is clamped to the restored text's length, so setSelection
                    // gets an index it accepts.
                    editText.setSelection(Math.max(0, Math.min(editText.cursorPosition, editText.getText().length())));
                }
            }
        } else {
            // This is the change made by setText during a restore; clearing the flag lets the next
            // user edit be checked again.
            editText.resettingText = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
