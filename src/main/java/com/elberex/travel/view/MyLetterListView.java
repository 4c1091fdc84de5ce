/*
 * Draws a column of 30 index labels, each in an equal slot of the view's height, and maps touches
 * to those slots. A down or move event picks the slot under the finger and reports its label to
 * the listener only when the slot changes. The chosen slot is drawn bold and blue over a shaded
 * background until the finger lifts or the gesture is cancelled.
 */
package com.elberex.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the city list: 定位, 热门, 全部, A to Z and # drawn top to bottom. Touching
 * or sliding over it reports the letter under the finger each time it changes.
 */
public class MyLetterListView extends View {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private String[] letters = {"定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /** index of the letter being touched, -1 when none */
    private int choose = -1;
    private Paint paint = new Paint();
    private boolean showBackground = false;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBackground) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Example: a height of 600 px over 30 labels gives 20 px slots.
        float singleHeight = (float) height / letters.length;
        // Text is 80% of a slot, but never larger than 12 sp, so a tall view keeps small labels.
        float textSize = Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // The label is centred horizontally, and the baseline sits at the bottom of slot i;
            // for example, slot 2 of 20 px has its baseline at 60.
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears color, typeface and size so each label starts from a plain Paint.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        // Example: y = 45 on a 600 px view gives (int)(45 / 600 * 30) = 2, which is "全部". A y
        // above or below the view falls outside 0..29 and is ignored below.
        int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBackground = true;
                // fall through: the touched letter is reported at once
            case MotionEvent.ACTION_MOVE:
                // A new slot is reported only once, so sliding within the same label does not
                // repeat the callback.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBackground = false;
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // The view always consumes the gesture, so it keeps receiving moves and the up event.
        return true;
    }
}
