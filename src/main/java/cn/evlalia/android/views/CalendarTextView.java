/*
 * A day cell for a calendar grid: bind shows the day number and applies a state code that picks
 * text colour and background, and onMeasure keeps the cell a little shorter than it is wide, with
 * text sized to half its height.
 */
package cn.evlalia.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.evlalia.android.R;

/**
 * 日期Textview，负责日期显示和背景
 *
 */
public class CalendarTextView extends TextView {
    /**
     * Last state code passed to bind.
     */
    private int state = 0;

    public CalendarTextView(Context context) {
        super(context);
    }

    public CalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * States 0 and 1 use the bordered white background and differ only in text colour; 2 uses the
     * blue fill and 3 the grey fill, both with white text. Any other code leaves the previous
     * colour and background in place.
     */
    private void setState(int state) {
        switch (state) {
            case 0:
                setTextColor(0xFFAAAAAA);
                setBackgroundResource(R.drawable.day_bg_white_with_border);
                break;
            case 1:
                setTextColor(0xFF5A4E41);
                setBackgroundResource(R.drawable.day_bg_white_with_border);
                break;
            case 2:
                setTextColor(Color.WHITE);
                setBackgroundResource(R.drawable.day_bg_blue_with_fill);
                break;
            case 3:
                setTextColor(Color.WHITE);
                setBackgroundResource(R.drawable.day_bg_grey_with_fill);
                break;
        }
    }

    /**
     * 绑定数据到视图中
     *
     * @param state 显示状态，决定文本颜色和背景
     */
    public void bind(int day, int state) {
        setText(Integer.toString(day));
        this.state = state;
        setState(this.state);
        setGravity(Gravity.CENTER);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width: a cell measured 100 px wide becomes 84 px tall, and the text size
        // becomes 84 / 2 = 42 px.
        setMeasuredDimension(getMeasuredWidth(),
                (int) ((getMeasuredWidth()) * 0.8421));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight() / 2);
    }
}
