package cn.evlalia.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import cn.evlalia.android.R;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range. The range
 * value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 */
public class RangeSeekBar extends ImageView {

    /**
     * The bounds are kept as given for the getters. Their double copies drive all arithmetic
     * between the normalized 0..1 scale and values.
     */
    private final Number absoluteMinValue, absoluteMaxValue;
    private final double minValue, maxValue;
    /**
     * The selection is stored as fractions of the range, 0 at the absolute minimum and 1 at the
     * maximum. The setters keep normalizedMin <= normalizedMax.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private boolean notifyWhileDragging = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
    /**
     * This is the same bitmap as thumbImage, so a pressed thumb looks the same as an idle one.
     */
    private final Bitmap thumbPressedImage = thumbImage;
    private final Drawable trackDrawable = getResources().getDrawable(R.drawable.seek_track_normal);
    private final Drawable selectedTrackDrawable = getResources().getDrawable(R.drawable.common_seekbar_track);

    private final float textSize = getResources().getDimension(R.dimen.small_space);
    /**
     * The band above the track holds the labels. It is twice the text height, with labelOffset
     * centring the text in it. For textSize 12: band 24, offset 6, baseline at 18.
     */
    private final float thumbBoundsHeight = textSize * 2;
    private final float labelOffset = (thumbBoundsHeight - textSize) / 2;

    private final float thumbWidth = thumbImage.getWidth();
    private final float thumbHalfWidth = 0.5f * thumbWidth;
    private final float thumbHalfHeight = 0.5f * thumbImage.getHeight();
    private final int trackHeight = trackDrawable.getIntrinsicHeight();
    /** offset for each thumb to make room for the label */
    private final float padding = thumbHalfWidth;

    private final NumberType numberType;

    private final int textColor = 0xFFD89306;

    public static final int DEFAULT_COLOR = Color.argb(0xff, 0x33, 0xb5, 0xe5);

    /** Instance variables for handling touch events */
    private Thumb pressedThumb = null;

    /** Pointer to the position of the initial touch. */
    private float touchX;

    /** Used to determine if a long press has become a movement. */
    private int touchSlop;

    private int activePointerId;

    private boolean dragging;

    private OnRangeSeekBarChangeListener listener;

    /**
     * Creates a new RangeSeekBar instance.
     * 
     * @param absoluteMinValue
     *            minimum value of the range displayed SeekBar
     * @param absoluteMaxValue
     *            maximum value of the range displayed SeekBar
     * @param context
     *            the {@link Context}, which the view is run in, through which it can access the
     *            current theme, resources, etc
     */
    public RangeSeekBar(Number absoluteMinValue, Number absoluteMaxValue, Context context) {
        super(context);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // The first ACTION_DOWN overwrites this before any pointer lookup uses it.
        this.activePointerId = 255;

        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.minValue = absoluteMinValue.doubleValue();
        this.maxValue = absoluteMaxValue.doubleValue();
        // Values returned to callers are converted to the type of absoluteMinValue.
        numberType = NumberType.of(absoluteMinValue);

        setFocusable(true);
        setFocusableInTouchMode(true);
        initTouchSlop();
    }

    /**
     * 获取最大值
     * 
     * @return The maximum value selectable by this {@link RangeSeekBar}
     */
    public Number getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * 获取最小值
     * 
     * @return The minimum value selectable by this {@link RangeSeekBar}
     */
    public Number getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * 获取范围选择框当前选择的最大值
     * 
     * @return Selected MaxValue
     */
    public Number getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    /**
     * 获取范围选择框当前选择的最小值
     * 
     * @return Selected MinValue
     */
    public Number getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    /**
     * 处理绘制范围选择的滑动条
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track is centred vertically in the space below the label band. For height 60, band
        // 24 and track height 4, it spans y 40..44.
        Rect trackRect = new Rect((int) padding, (int) (0.5f * (getHeight() + thumbBoundsHeight - trackHeight)),
                (int) (getWidth() - padding), (int) (0.5f * (getHeight() + thumbBoundsHeight + trackHeight)));
        trackDrawable.setBounds(trackRect);
        trackDrawable.draw(canvas);

        // The same rect is reused so the selected part has the track's height and covers only the
        // span between the two thumbs.
        trackRect.left = (int) normalizedToScreen(normalizedMin);
        trackRect.right = (int) normalizedToScreen(normalizedMax);
        selectedTrackDrawable.setBounds(trackRect);
        selectedTrackDrawable.draw(canvas);

        String leftValue = getSelectedMinValue() + "元";
        String rightValue = null;
        Number maxValue = getSelectedMaxValue();
        // At or past the absolute maximum, the right label reads 不限 instead of a price.
        if (maxValue.doubleValue() >= absoluteMaxValue.doubleValue()) {
            rightValue = "不限";
        } else {
            rightValue = maxValue + "元";
        }

        float lwidth = textPaint.measureText(leftValue);
        float rwidth = textPaint.measureText(rightValue);

        float lleft = normalizedToScreen(normalizedMin);
        float rleft = normalizedToScreen(normalizedMax);

        // Each label is centred on its thumb.
        lleft = lleft - lwidth / 2;
        rleft = rleft - rwidth / 2;

        // If the labels overlap, each is pushed out by half the overlap. For lleft 100, width 40
        // and rleft 130: overlap 10, so lleft becomes 95 and rleft 135.
        float overlayw = lleft + lwidth - rleft;
        if (overlayw > 0) {
            lleft -= overlayw / 2;
            rleft += overlayw / 2;
        }

        canvas.drawText(leftValue, lleft, labelOffset + textSize, textPaint);
        canvas.drawText(rightValue, rleft, labelOffset + textSize, textPaint);

        // Thumbs are drawn last so they sit above the track and labels.
        drawThumb(normalizedToScreen(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToScreen(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
    }

    /**
     * 测量控件尺寸
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width falls back to 200 px only when the parent gives no constraint.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The natural height is the thumb or track height, whichever is larger, plus the label
        // band. A non-UNSPECIFIED spec can only shrink it.
        int height = (int) (Math.max(thumbImage.getHeight(), trackHeight) + thumbBoundsHeight);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // The parcel must be the Bundle built by onSaveInstanceState, and the keys must match it.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled bar leaves the event unconsumed.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:

            // The newest pointer becomes the active one. All later X reads go through its id.
            activePointerId = event.getPointerId(event.getPointerCount() - 1);
            touchX = event.getX(event.findPointerIndex(activePointerId));
            pressedThumb = getThumbAtX(touchX);
            // A touch away from both thumbs falls back to the default ImageView handling.
            if (pressedThumb == null) {
                return super.onTouchEvent(event);
            }

            setPressed(true);
            invalidate();
            startDragging();
            trackTouchEvent(event);
            disallowParentIntercept();

            break;
        case MotionEvent.ACTION_MOVE:
            if (pressedThumb != null) {

                // Before the slop is crossed the thumb does not move. The slop is measured from
                // touchX.
                if (dragging) {
                    trackTouchEvent(event);
                } else {
                    // Scroll to follow the motion event
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final float x = event.getX(pointerIndex);

                    if (Math.abs(x - touchX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startDragging();
                        trackTouchEvent(event);
                        disallowParentIntercept();
                    }
                }

                // Mid-drag notification is opt-in. ACTION_UP always notifies.
                if (notifyWhileDragging && listener != null) {
                    listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // A release that never crossed the slop still moves the pressed thumb to the release
            // point.
            if (dragging) {
                trackTouchEvent(event);
                stopDragging();
                setPressed(false);
            } else {
                // Touch up without crossing the touch slop is treated as a tap-seek to that location.
                startDragging();
                trackTouchEvent(event);
                stopDragging();
            }
            pressedThumb = null;
            invalidate();
            // This fires on every handled release, even when the values did not change.
            if (listener != null) {
                listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN: {
            final int indexw = event.getPointerCount() - 1;
            // The new pointer takes over, and slop is measured again from its position.
            touchX = event.getX(indexw);
            activePointerId = event.getPointerId(indexw);
            invalidate();
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(event);
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                stopDragging();
                setPressed(false);
            }
            invalidate();
            break;
        }
        // All remaining handled actions are consumed so the gesture keeps arriving here.
        return true;
    }

    private final void onSecondaryPointerUp(MotionEvent ev) {
        // The index of the lifted pointer is packed into the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = 0;
            // The replacement is pointer 0, or pointer 1 when pointer 0 is the one lifting.
            if (pointerIndex == 0) {
                newPointerIndex = 1;
            }
            touchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Tracks touch events for the MIN and MAX Thumbs and updates the pressed Thumb appropriately.
     * 
     * @param event
     *            The touch event to handle
     */
    private final void trackTouchEvent(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        final float x = event.getX(pointerIndex);

        // With no thumb pressed, the event changes nothing.
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
    }

    /**
     * 方法描述 初始化滑动间距
     */
    private final void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 禁止父容器拦截触摸事件
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 方法描述 启动滑动
     */
    void startDragging() {
        dragging = true;
    }

    /**
     * 方法描述 结束滑动
     */
    void stopDragging() {
        dragging = false;
    }

    /**
     * 
     * 方法描述 绘制最小或最大位置上的滑动块
     * 
     * @param screenCoord
     *            x 轴坐标
     * @param pressed
     *            检测是否被按下
     * @param canvas
     *            画布
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        canvas.drawBitmap(pressed ? thumbPressedImage : thumbImage, screenCoord - thumbHalfWidth, 0.5f * (getHeight() + thumbBoundsHeight) - thumbHalfHeight, paint);
    }

    /**
     * 
     * 方法描述 获取x坐标处的滑动块
     * 
     * @param x
     *            x轴
     * @return x坐标附近的滑动块，没有则为null
     */
    private Thumb getThumbAtX(float x) {
        // Returns null when x is near neither thumb.
        Thumb result = null;
        boolean minThumbPressed = isNearThumb(x, normalizedMin);
        boolean maxThumbPressed = isNearThumb(x, normalizedMax);
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one with
            // more room to drag. this avoids "stealing" thumbs between the two values
            result = (x / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    /**
     * 
     * 方法描述 判断坐标是否在滑动块范围内
     * 
     * @param x
     *            坐标
     * @param normalizedThumbCoord
     *            滑动块的归一化坐标
     * @return 是否被按下
     */
    private boolean isNearThumb(float x, double normalizedThumbCoord) {
        float screenXCoord = normalizedToScreen(normalizedThumbCoord);
        // The hit zone is one thumb width wide, centred on the thumb.
        return Math.abs(x - screenXCoord) <= thumbHalfWidth;
    }

    /**
     * Sets the normalized minimum value as a ratio of the minimum value to the maximum value.
     * 
     * @param d
     *            The new minimum value, must be >= 0 and <= 1.
     */
    public void setNormalizedMinValue(double d) {
        // Clamped to 0..normalizedMax so the thumbs never cross. With max 0.4, asking for 0.7
        // gives 0.4.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(d, normalizedMax)));
        invalidate();
    }

    /**
     * Sets the normalized maximum value as a ratio of the minimum value to the maximum value.
     * 
     * @param d
     *            The new maximum value, must be >= 0 and <= 1.
     */
    public void setNormalizedMaxValue(double d) {
        // Clamped to normalizedMin..1. Because each setter checks the other bound's current value,
        // the order of calls matters when the range jumps past the other bound.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(d, normalizedMin)));
        invalidate();
    }

    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum
     * and maximum.
     */
    private Number normalizedToValue(double normalized) {
        // Range 0..1000 with normalized 0.25 gives 250, then numberType converts it.
        return numberType.toNumber(minValue + normalized * (maxValue - minValue));
    }

    /**
     * Converts the given Number value to a normalized double.
     * 
     * @param value
     *            The Number value to normalize.
     * @return The normalized double.
     */
    private double toNormalized(Number value) {
        // A zero-width range maps every value to 0.
        if (0d == maxValue - minValue) {
            // prevent division through zero.
            // Return 0 (absolute minimum).
            return 0d;
        }
        // Values outside the absolute range give results outside 0..1. The setters clamp them.
        return (value.doubleValue() - minValue) / (maxValue - minValue);
    }

    /**
     * 将屏幕坐标转换为归一化值
     * 
     * @param screenCoord
     *            坐标
     * @return The normalized value
     */
    private double screenToNormalized(float screenCoord) {
        // A view no wider than both paddings has no track to map onto.
        int width = getWidth();
        if (width <= 2 * padding) {
            // prevent division through zero.
            return 0d;
        } else {
            // With width 300 and padding 10: x 10 gives 0, x 150 gives 0.5, x 290 gives 1. Points
            // outside the track are clamped.
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Converts normalized value into screen space.
     * 
     * @param normalizedCoord
     *            The normalized value to convert.
     * @return The converted value in screen space.
     */
    private float normalizedToScreen(double normalizedCoord) {
        // This is the inverse of screenToNormalized, without clamping.
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    /**
     * 设置当前选择的最大值
     * 
     * @param value
     */
    public void setSelectedMaxValue(Number value) {
        // A zero-width range skips toNormalized and pins the max thumb at the end.
        if (0 == (maxValue - minValue)) { // prevent division by zero, simply select the maximum.
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(toNormalized(value));
        }
    }

    /**
     * 设置当前选择的最小值
     * 
     * @param value
     */
    public void setSelectedMinValue(Number value) {
        if (0 == (maxValue - minValue)) { // prevent division by zero, simply select the minimum.
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(toNormalized(value));
        }
    }

    /**
     * Sets a listener to receive notifications of changes to the RangeSeekBar's current range
     * values.
     * 
     * @param listener
     *            The RangeSeekBar notification listener
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Should the widget notify the listener callback while the user is still dragging a Thumb?
     * Default is false.
     * 
     * @param flag
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

}
