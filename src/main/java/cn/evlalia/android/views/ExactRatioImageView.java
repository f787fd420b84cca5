/*
 * An ImageView whose height is a fixed fraction of its measured width, read once from the
 * aspectRatio attribute.
 */
package cn.evlalia.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.evlalia.android.R;

public class ExactRatioImageView extends ImageView {
    private final float aspectRatio;

    public ExactRatioImageView(Context context) {
        this(context, null);
    }

    public ExactRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExactRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspectRatio});
        // Read as a fraction with base 1, so "50%" yields 0.5. Without the attribute the value is
        // -1.
        aspectRatio = a.getFraction(0, 1, 1, -1);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0 or less keeps ImageView's own measurement. Ratio 0.5 with width 200 gives
        // height 100.
        if (aspectRatio > 0){
            setMeasuredDimension(getMeasuredWidth(),
                    (int) (getMeasuredWidth() * aspectRatio));
        }
    }
}
