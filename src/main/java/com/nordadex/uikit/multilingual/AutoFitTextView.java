package com.nordadex.uikit.multilingual;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView {
    /**
     * Minimum text size for this text view
     */
    private int mMinTextSize;
    /**
     * Max lines of this text view.
     */
    private int mMaxLines = 0;
    private float strokeWidth = 0;
    private final Paint mBorderPaint = new Paint();
    private float mInitTextSize;
    private RectF mRoundBorderRect = new RectF();
    private int mBorderWidth = 0;
    private int mRoundRadius = 0;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (strokeWidth != 0) {
            Paint paint = getPaint();
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        mInitTextSize = getTextSize();
    }

    /**
     * Binary-searches a text size that fits the given width and line count
     *
     * @param text       The text to fit in
     * @param textPaint  The paint to draw text
     * @param targetWidth  Target width
     * @param maxLines   Max line count
     * @param lowerTextSize Lower size
     * @param upperTextSize Upper size
     * @param precision  Precision used to compute the best text size.
     * @param dm         Display metrics used to compute text size.
     */
    private static float getAutoFitTextSize(CharSequence text, TextPaint textPaint,
                                        float targetWidth, int maxLines,
                                        float lowerTextSize, float upperTextSize, float precision,
                                        DisplayMetrics dm) {
        // Binary search on the midpoint. For example, bounds 0 and 40 test 20, then 10 or 30,
        // until the range is under precision.
        float currentSize = (lowerTextSize + upperTextSize) / 2;
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so dm does not scale
        // sizes here.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentSize, dm));
        int lineCount = 1;
        // Single-line text is measured by width instead of a layout
        if (maxLines != 1) {
            // The width is cast to int, so fractional pixels are dropped.
            StaticLayout layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            if (upperTextSize - lowerTextSize < precision) {
                // At the precision limit it returns the lower bound, so the result leans toward a
                // size that fits.
                return lowerTextSize;
            }
            // too high
            return getAutoFitTextSize(text, textPaint, targetWidth, maxLines, lowerTextSize, currentSize, precision, dm);
        } else if (lineCount < maxLines) {
            // too small
            return getAutoFitTextSize(text, textPaint, targetWidth, maxLines, currentSize, upperTextSize, precision, dm);
        } else {
            // maxLines == lineCount!
            if (maxLines == 1) {
                float textWidth = textPaint.measureText(text, 0, text.length());
                // maxLines == lineCount == 1
                if (upperTextSize - lowerTextSize < precision) {
                    return lowerTextSize;
                }
                if (textWidth > targetWidth) {
                    return getAutoFitTextSize(text, textPaint, targetWidth, maxLines, lowerTextSize, currentSize, precision, dm);
                } else if (textWidth < targetWidth) {
                    return getAutoFitTextSize(text, textPaint, targetWidth, maxLines, currentSize, upperTextSize, precision, dm);
                } else {
                    return currentSize;
                }
            } else {
                // Precision limits
                if (upperTextSize - lowerTextSize < precision) {
                    return lowerTextSize;
                }
                // Equal line count with several lines still grows, looking for the largest size
                // that keeps maxLines.
                return getAutoFitTextSize(text, textPaint, targetWidth, maxLines, currentSize, upperTextSize, precision, dm);
            }
        }
    }

    /**
     * @return the line count of the text laid out at the given size and width
     */
    private static int getLineCount(CharSequence text, TextPaint paint,
                                    float size, float width, DisplayMetrics dm) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, dm));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    private void autoFit(float initSize, int targetWidth, int maxLines, float precision) {
        // Zero, negative or Integer.MAX_VALUE means no line limit, so there is nothing to fit.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Do not auto fit
            return;
        }

        // The measure-spec width includes padding. Only the remaining content width can hold text.
        targetWidth = targetWidth - getPaddingLeft() - getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = getText();
        TransformationMethod transformationMethod = getTransformationMethod();
        CharSequence transformedText = text;
        // The shown text may differ from getText(), for example in all caps. Measuring the
        // transformed text matches what is drawn.
        if (transformationMethod != null) {
            transformedText = transformationMethod.getTransformation(text, this);
        }


        Context context = getContext();
        // Falls back to system resources when there is no context.
        Resources r = Resources.getSystem();
        float minTextSize = mMinTextSize;

        if (context != null) {
            r = context.getResources();
        }

        DisplayMetrics displayMetrics =  r.getDisplayMetrics();
        TextPaint textPaint = new TextPaint();
        // Measures on a copy, so the search never changes the size of the paint used to draw.
        textPaint.set(this.getPaint());
        textPaint.setTextSize(initSize);

        // No need to auto fit
        if (!((maxLines == 1 && textPaint.measureText(transformedText, 0, transformedText.length()) > targetWidth)
                || getLineCount(transformedText, textPaint, initSize, targetWidth, displayMetrics) > maxLines)) {
            // The text fits at initSize, so that size is kept.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, initSize);
            return;
        }
        // Need to auto fit: search between the minimum text size and the initial size
        float textSize = getAutoFitTextSize(transformedText, textPaint, targetWidth, maxLines,
                minTextSize, initSize, precision, displayMetrics);

        textPaint.setTextSize(textSize);
        // Runs only when a minimum size is set and the fitted size still overflows. It searches
        // again down to zero.
        if (mMinTextSize != 0 && getLineCount(transformedText, textPaint, textSize, targetWidth, displayMetrics) > maxLines) {
            // Still too large: search again down to zero using the view's max lines.
            textPaint.setTextSize(initSize);
            textSize = getAutoFitTextSize(transformedText, textPaint, targetWidth, getMaxLines(), 0, initSize, precision, displayMetrics);
        }

        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border is drawn after super.onDraw, so it sits above the text.
        if (mBorderWidth != 0) {
            canvas.drawRoundRect(mRoundBorderRect, mRoundRadius, mRoundRadius, mBorderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mInitTextSize == 0) {
            mInitTextSize = getTextSize();
        }
        // An UNSPECIFIED width gives no bound to fit against.
        if (mode != MeasureSpec.UNSPECIFIED) {

            if (mMinTextSize != 0) {
                // Precision 0.1 px stops the search once the bounds are closer than that.
                autoFit(mInitTextSize, targetWidth, mMaxLines, 0.1f);
            } else {
                autoFit(mInitTextSize, targetWidth, getMaxLines(), 0.1f);
            }
        }
        // Fits before super.onMeasure, so the measured height reflects the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoundBorderRect.set(0, 0, w, h);
        // Insets by half the border width, for example 2 px for a 4 px border. This keeps the
        // stroke, which is centred on the rect edge, inside the view.
        mRoundBorderRect.inset(mBorderWidth / 2f, mBorderWidth / 2f);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (mInitTextSize == 0) {
            mInitTextSize = getTextSize();
        }
        // New text starts again from mInitTextSize. The requestLayout below then runs onMeasure,
        // which fits it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitTextSize);

        // adjust the height to the text
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Size changes made outside autoFit land here. So the next fit starts from the last
        // size requested by the caller.
        mInitTextSize = getTextSize();
    }
}
