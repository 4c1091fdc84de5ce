package com.elberex.travel.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps emoji out of a ContainsEmojiEditText: input that contains one is undone, restoring the
 * text and cursor from before it. emojiFlag marks that restore, so the change it makes is let
 * through.
 */
class EmojiTextWatcher implements TextWatcher {
    final ContainsEmojiEditText editText;

    EmojiTextWatcher(ContainsEmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!editText.emojiFlag) {
            editText.emojiIndex = editText.getSelectionEnd();
            editText.pendingText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editText.emojiFlag) {
            if (count > 0) {
                CharSequence input = s.subSequence(start, start + count);
                if (ContainsEmojiEditText.containsEmoji(input.toString())) {
                    editText.emojiFlag = true;
                    Toast.makeText(editText.context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    editText.setText(editText.pendingText);
                    editText.setSelection(Math.max(0, Math.min(editText.emojiIndex, editText.getText().length())));
                }
            }
        } else {
            editText.emojiFlag = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
