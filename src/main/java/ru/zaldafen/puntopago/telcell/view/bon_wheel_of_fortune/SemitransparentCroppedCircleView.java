/*
 * Draws a square overlay that punches a transparent wedge out of a grey disc, with a centre image
 * and caption, and reports taps on that image. onMeasure sets size, padding and centre.
 * onSizeChanged creates the offscreen bitmap. onDraw paints into that bitmap and then copies it to
 * the screen, so onDraw relies on onSizeChanged having already run. The wedge points up and spans
 * one of sectorsCount equal sectors. Calling setDrawableCenterImage wipes the bitmap so the next
 * frame rebuilds it.
 */
package ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper;

public class SemitransparentCroppedCircleView extends View {

    /**
     * Used three ways: as the caption size in sp, as the stroke width that widens the cleared
     * wedge, and as an inset for the disc radius.
     */
    private static final int CENTER_TEXT_SIZE = 15;
    private int mPadding;
    private RectF mRange = new RectF();
    private int mRadius;
    private Paint mArcPaint;

    private Paint foregroundPaint = null;
    private int mCenter;

    private int sectorsCount = 6;
    private Canvas secondaryCanvas = null;

    private Bitmap transparentBitmap = null;

    private CenterCircleClickListener centerCircleClickListener = null;
    private Drawable drawableCenterImage;
    private Bitmap centerBitmap;
    /**
     * The grey disc is painted only when this is false; afterwards the wedge already cleared in
     * the bitmap stays put between frames.
     */
    private boolean isDrawn = false;

    public SemitransparentCroppedCircleView(Context context) {
        super(context);
        init();
    }

    public SemitransparentCroppedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        foregroundPaint = new Paint();
        // Alpha 0xCC makes the grey about 80% opaque.
        foregroundPaint.setColor(0xCCB1B1B1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDrawn) {
            // For a 400 px view the disc radius is 200 - 2 - 15 = 183.
            secondaryCanvas.drawCircle(mCenter, mCenter, mCenter - 2 - CENTER_TEXT_SIZE,
                    foregroundPaint);
        }
        mRange = new RectF(mPadding, mPadding, mPadding + mRadius, mPadding + mRadius);

        // sweep of one sector, reduced by a small gap
        float itemAngle = 360f / sectorsCount - (float) ((30 / (mRadius * Math.PI)) * 180 - 1.5);
        // Example: with 6 sectors and mRadius 380, the gap term is 30/(380π)·180 - 1.5 ≈ 3.02, so
        // the wedge sweeps about 56.98°.
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.FILL);
        mArcPaint.setColor(getResources().getColor(android.R.color.transparent));
        // CLEAR mode erases the bitmap's pixels under the shape instead of painting colour, which
        // cuts a see-through hole in the disc.
        mArcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mArcPaint.setStyle(Paint.Style.FILL);
        // Android measures angles clockwise from 3 o'clock, so 270 centres the slice straight up;
        // useCenter true makes it a pie slice rather than a bare arc.
        secondaryCanvas.drawArc(mRange, 270 - itemAngle / 2f, itemAngle, true, mArcPaint);

        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(CENTER_TEXT_SIZE);
        // Stroking the same slice with CLEAR erases half the stroke width beyond its edges as
        // well.
        secondaryCanvas.drawArc(mRange, 270 - itemAngle / 2f, itemAngle, true, mArcPaint);
        mArcPaint.setStyle(Paint.Style.FILL);
        // The image and caption are drawn into the bitmap on every frame, including when the disc
        // is skipped.
        drawCenterImage(secondaryCanvas, drawableCenterImage);
        drawCenterText(secondaryCanvas);
        // Only the finished bitmap reaches the view's own canvas.
        canvas.drawBitmap(transparentBitmap, 0, 0, null);
        isDrawn = true;
    }

    // Override onMeasure to make sure our view is square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Defaults to 10 px when there is no left padding; the other paddings are ignored.
        mPadding = getPaddingLeft() == 0 ? 10 : getPaddingLeft();
        mRadius = size - 2 * mPadding;
        // Serves as both x and y of the centre, since the view is square.
        mCenter = size / 2;
        setMeasuredDimension(size, size);
    }

    public void setSectorsCount(int sectorsCount) {
        this.sectorsCount = sectorsCount;
    }

    public void setDrawableCenterImage(Drawable centerImage) {
        drawableCenterImage = centerImage;
        // Erasing also removes the cleared wedge, so resetting isDrawn makes the next onDraw
        // repaint the disc before cutting the wedge again.
        if (transparentBitmap != null) {
            transparentBitmap.eraseColor(Color.TRANSPARENT);
            isDrawn = false;
        }
        invalidate();
    }

    /**
     * Keeps centerBitmap so onTouchEvent can hit-test against its size; drawableImage must be
     * non-null.
     */
    private void drawCenterImage(Canvas canvas, Drawable drawableImage) {
        Bitmap bitmap = LuckyWheelUtils.drawableToBitmap(drawableImage);
        // resize the bitmap then draw it
        centerBitmap = Bitmap.createScaledBitmap(bitmap, drawableImage.getIntrinsicWidth(),
                drawableImage.getIntrinsicHeight(), false);
        canvas.drawBitmap(
                centerBitmap,
                getMeasuredWidth() / 2 - bitmap.getWidth() / 2,
                getMeasuredHeight() / 2 - bitmap.getHeight() / 2, null);
    }

    private void drawCenterText(Canvas canvas) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenHelper.INSTANCE.convertSpToPixel(CENTER_TEXT_SIZE, getContext()));
        // Shifts the baseline by half the text height minus the descent, which centres the glyphs
        // vertically on the view's middle.
        float yPos = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();
        RectF boundingBox = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawText(Strings.getInstance().click(), boundingBox.centerX(), boundingBox.centerY() + yPos, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is built once from the first measured size; later size changes keep it.
        if (transparentBitmap == null) {
            transparentBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            transparentBitmap.eraseColor(Color.TRANSPARENT);
            secondaryCanvas = new Canvas(transparentBitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Needs centerBitmap from a previous onDraw. Every ACTION_DOWN is consumed, so the rest of
        // the gesture comes here; other actions go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float xMin = getMeasuredWidth() / 2 - centerBitmap.getWidth() / 2;
            float xMax = getMeasuredWidth() / 2 + centerBitmap.getWidth() / 2;
            float yMin = getMeasuredHeight() / 2 - centerBitmap.getHeight() / 2;
            float yMax = getMeasuredHeight() / 2 + centerBitmap.getHeight() / 2;

            // Strict comparisons, so a touch exactly on the image's edge does not count.
            boolean xRangeFlag = (event.getX() > xMin) && (event.getX() < xMax);
            boolean yRangeFlag = (event.getY() > yMin) && (event.getY() < yMax);

            if (xRangeFlag && yRangeFlag) {
                if (centerCircleClickListener != null) centerCircleClickListener.centerCircleClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnCenterCircleClickListener(CenterCircleClickListener listener) {
        centerCircleClickListener = listener;
    }

    public interface CenterCircleClickListener {
        public void centerCircleClick();
    }

}
