/*
 * A ViewPager that sets its height from its first child rather than from the full space offered.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only child 0 is measured, using the pager's own specs, and its height alone decides the
        // result; other pages are not counted.
        View child = getChildAt(0);
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int height = measureHeight(heightMeasureSpec, child);


        // The width stays as super.onMeasure computed it; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), height);

    }

    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY keeps the given size. AT_MOST caps the child's height: a child of 600 with a
        // limit of 400 gives 400. UNSPECIFIED takes the child's height as is. With no child the
        // height is 0 unless the mode is EXACTLY.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int wanted = view == null ? 0 : view.getMeasuredHeight();
            result = wanted;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
