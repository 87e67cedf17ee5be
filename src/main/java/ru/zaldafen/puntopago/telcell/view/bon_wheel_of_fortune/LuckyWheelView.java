/*
 * Draws a square pie of equal sectors, one per LuckyItem, each filled with the item's colour and
 * labelled with its topText along the sector's middle. setItems replaces the list and redraws.
 * rotateTo turns the whole view through a property animation rather than redrawing, so the sector
 * angles in onDraw stay fixed.
 */
package ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

import ru.zaldafen.puntopago.telcell.utils.ScreenHelper;
import ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune.model.LuckyItem;

/**
 * Square wheel of equal sectors, item 0 centred at the top; rotateTo spins a given item to the
 * top, where SemitransparentCroppedCircleView leaves its window open.
 */
public class LuckyWheelView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF range = new RectF();
    private List<LuckyItem> items = Collections.emptyList();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenHelper.INSTANCE.convertSpToPixel(14, context));
    }

    public void setItems(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    /**
     * Five full turns, then the item at index stops at the top.
     */
    public void rotateTo(int index, Runnable endAction) {
        float sweep = 360f / items.size();
        float current = getRotation();
        // Java's % keeps the sign of the dividend, so the double modulo lands in (-360, 0], a
        // backward turn of less than one revolution. For example, with 4 items, index 1 and
        // rotation 0: (-90 % 360 - 360) % 360 = -450 % 360 = -90.
        float delta = ((-index * sweep - current) % 360 - 360) % 360;
        // Subtracting 5 * 360 adds five extra backward turns; in the example the target is -1890.
        // The target is absolute, so a later call starts from wherever the view was left.
        animate().rotation(current + delta - 5 * 360).setDuration(4000).withEndAction(endAction).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller measured side is used for both dimensions, so the square fits either one.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        float size = getWidth();
        float center = size / 2f;
        float sweep = 360f / items.size();
        range.set(0, 0, size, size);
        for (int i = 0; i < items.size(); i++) {
            // Canvas angles run clockwise from three o'clock, so 270 is the top, and half a sweep
            // is taken off to centre item 0 there. With 4 items, item 0 spans 225 to 315 and item
            // 1 spans 315 to 405.
            float start = 270 - sweep / 2 + i * sweep;
            arcPaint.setColor(items.get(i).color);
            canvas.drawArc(range, start, sweep, true, arcPaint);
            canvas.save();
            // Rotating by the sector's middle angle plus 90 points that direction straight up, so
            // text drawn above the centre lands inside the sector.
            canvas.rotate(start + sweep / 2 + 90, center, center);
            // The baseline sits 0.2 of the size below the top edge, which is 60% of the radius out
            // from the centre.
            canvas.drawText(items.get(i).topText, center, size * 0.2f, textPaint);
            canvas.restore();
        }
    }
}
