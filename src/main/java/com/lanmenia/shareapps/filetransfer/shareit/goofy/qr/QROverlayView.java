/*
 * Custom FrameLayout that paints a dim layer with a clear rounded square cut out of it, draws a
 * frame around the square and places three child views relative to it. onSizeChanged works out the
 * square and the cut-out path from the view size. onLayout then uses that geometry to shift the
 * centred title above the square and the torch below it, and onDraw paints the path and the frame.
 * setHighlighted changes the frame colour and redraws only when the state actually changes; the
 * other setters only change child views.
 */
package com.lanmenia.shareapps.filetransfer.shareit.goofy.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.qr.scan.ClickActionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Scanner overlay drawn over the camera preview: the screen is dimmed except for a clear square
 * with a rounded frame, a title (and optional icon) above the square, a torch toggle below it and
 * a progress spinner in its middle while a frame is being decoded.
 */
public class QROverlayView extends FrameLayout {
    public static final int E = 0;
    /**
     * This is an ARGB value: black with alpha 0xC4 out of 0xFF, so the preview still shows through
     * the dim layer.
     */
    public static final int BACKGROUND_COLOR = 0xC4000000;
    public static final int STROKE_COLOR = Color.WHITE;
    public static final int HIGHLIGHTED_STROKE_COLOR = 0xFF4CAF50;

    public final TextView titleTextView;
    public final ImageView torchImageView;
    public final ProgressBar progressView;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path dimPath = new Path();
    public final RectF outerFrame = new RectF();
    public final RectF innerFrame = new RectF();
    public final float radius;
    public final float strokeWidth;
    public boolean highlighted;

    public QROverlayView(Context context) {
        this(context, null);
    }

    public QROverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QROverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this call the dim layer and the frame would
        // never be painted.
        setWillNotDraw(false);
        radius = dp(16);
        // Half of this width is used in onSizeChanged to inset the cut-out; at density 2 that is
        // 8px, so the inset is 4px.
        strokeWidth = dp(4);
        backgroundPaint.setColor(BACKGROUND_COLOR);
        backgroundPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(STROKE_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setCompoundDrawablePadding((int) dp(8));
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        torchImageView = new ImageView(context);
        StateListDrawable torchDrawable = new StateListDrawable();
        // The order of the states matters: StateListDrawable picks the first state that matches,
        // and the empty set matches everything, so it has to come last.
        torchDrawable.addState(new int[]{android.R.attr.state_selected}, circle(Color.WHITE));
        torchDrawable.addState(new int[]{}, circle(0x66FFFFFF));
        torchImageView.setImageDrawable(torchDrawable);
        torchImageView.setVisibility(View.GONE);
        int torchSize = (int) dp(48);
        // All three children start centred; onLayout moves the title and the torch, while the
        // spinner stays in the middle of the square.
        addView(torchImageView, new LayoutParams(torchSize, torchSize, Gravity.CENTER));

        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private float dp(float value) {
        // Converts dp to pixels for the current display; for example, 16dp at density 2.0 gives
        // 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /** Title text from a string resource; 0 keeps the current text. */
    public void setCustomText(int stringRes) {
        if (stringRes != 0) {
            titleTextView.setText(stringRes);
        }
    }

    /** Icon shown above the title, from a drawable resource; 0 shows none. */
    public void setCustomIcon(int drawableRes) {
        // The drawable goes in the top slot, 8dp above the text (the padding set in the
        // constructor); a resource id of 0 clears it.
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    /** Shows or hides the torch toggle; a click hands the opposite of its current state to action. */
    public void setTorchButton(boolean visible, Function1<? super Boolean, Unit> action) {
        torchImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // setOnClickListener replaces any earlier listener, so only the action from the most
        // recent call runs.
        torchImageView.setOnClickListener(new ClickActionListener(action));
    }

    public void setTorchState(boolean on) {
        // The selected state makes the StateListDrawable show the solid white circle instead of
        // the translucent one.
        torchImageView.setSelected(on);
    }

    public void setHighlighted(boolean highlighted) {
        // When the state is unchanged, the paint and the invalidate call are skipped.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            strokePaint.setColor(highlighted ? HIGHLIGHTED_STROKE_COLOR : STROKE_COLOR);
            invalidate();
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square takes three quarters of the shorter side, centred
        float half = Math.min(w, h) * 3f / 8f;
        float cx = w / 2f;
        float cy = h / 2f;
        outerFrame.set(cx - half, cy - half, cx + half, cy + half);
        // The cut-out is inset by half the stroke, so the clear area ends exactly where the
        // stroke's inner edge begins and no dim strip shows inside the frame.
        float inset = strokeWidth / 2f;
        innerFrame.set(outerFrame.left + inset, outerFrame.top + inset, outerFrame.right - inset, outerFrame.bottom - inset);
        dimPath.reset();
        // With EVEN_ODD, points inside the rounded rect are enclosed twice (by it and by the full
        // rect), so they stay unfilled; that is what forms the hole.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, w, h, Path.Direction.CW);
        dimPath.addRoundRect(innerFrame, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are centred; move the title above the square and the torch below it
        float half = outerFrame.height() / 2f;
        float gap = dp(16);
        // Each child moves by half the square, plus a 16dp gap, plus half its own height; for
        // example, half 405, gap 32 and a 40px title give a shift of -(405+32+20) = -457px.
        titleTextView.setTranslationY(-(half + gap + titleTextView.getHeight() / 2f));
        torchImageView.setTranslationY(half + gap + torchImageView.getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim path is painted first and the frame second, so the stroke lies over the edge of
        // the hole; the children are drawn after onDraw, on top of both.
        canvas.drawPath(dimPath, backgroundPaint);
        canvas.drawRoundRect(outerFrame, radius, radius, strokePaint);
    }
}
