/*
 * Draws circular progress in one of three styles, chosen by style: 0 and any other value draw
 * radial ticks, 1 draws a filled pie wedge, and 2 draws a segmented ring. An optional background
 * circle and a centred status drawable are drawn too. onSizeChanged derives the centre, radius,
 * arc bounds and gradient shader that onDraw reads. setCurrentState drives a small segment
 * history: PAUSE records the current progress as a segment end, DELETE removes the last segment
 * and rolls progress back, and BACKSPACE makes style 2 outline the last segment in red. Only the
 * progress value survives instance-state saving.
 */
package com.belrerex.wemeet.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.belrerex.wemeet.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

public class CircleProgressBar extends View {

    /** 0: 刻度线, 1: 填充扇形, 2: 分段圆环 */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Style {}

    /** 0: 线性渐变, 1: 径向渐变, 2: 扫描渐变 */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ShaderMode {}

    /**
     * START selects the start indicator in onDraw, and every other value selects the pause
     * indicator. PAUSE and DELETE also change the segment history in setCurrentState.
     */
    public static enum State {
        IDLE, START, PAUSE, BACKSPACE, DELETE
    }

    /***
     * 进度文本格式化器
     */
    public interface ProgressFormatter {
    }

    private static final class DefaultProgressFormatter implements ProgressFormatter {
    }

    /**
     * Starts as IDLE, so the pause indicator, if one is set, is drawn until the state becomes
     * START.
     */
    private State state = State.IDLE;
    private ProgressFormatter formatter;

    private final RectF arcBounds = new RectF();
    private final Rect tempBounds = new Rect();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int backgroundColor;//color of the background circle
    private Paint.Cap strokeCap;
    private int lineCount, style, shaderMode, defaultColor;
    private float radius, lineWidth, textSize, strokeWidth;
    private float centerX, centerY;
    /**
     * setProgress may be called from any thread; it writes here and then posts the redraw to the
     * UI thread.
     */
    private volatile int progress;

    private Drawable startIndicator;
    private float startIndicatorWidth, startIndicatorHeight;

    private Drawable pauseIndicator;
    private float pauseIndicatorWidth, pauseIndicatorHeight;

    private int max = 100;
    private int startColor, endColor, textColor, progressBackgroundColor;
    /**
     * Progress values recorded at each PAUSE; style 2 draws one segment between consecutive
     * entries. The entries are expected to rise. A lower entry gives a negative sweep, which
     * onDraw clamps to zero.
     */
    private LinkedList<Integer> progressHistory = new LinkedList<Integer>();

    public CircleProgressBar(final Context context) {
        this(context, null);
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        defaultColor = Color.parseColor("#ffffffff");//默认白色
        formatter = new DefaultProgressFormatter();
        final TypedArray reader = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = reader.getColor(R.styleable.CircleProgressBar_background_color, 0x00000000);
        lineCount = reader.getInt(R.styleable.CircleProgressBar_line_count, 45);
        style = reader.getInt(R.styleable.CircleProgressBar_circle_style, 0);
        shaderMode = reader.getInt(R.styleable.CircleProgressBar_progress_shader, 0);
        // The attribute value indexes Paint.Cap.values(): 0 BUTT, 1 ROUND, 2 SQUARE. Values
        // outside 0..2 throw ArrayIndexOutOfBoundsException. BUTT is used when the attribute is
        // absent.
        strokeCap = reader.hasValue(R.styleable.CircleProgressBar_progress_stroke_cap) ?
                Paint.Cap.values()[reader.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)] : Paint.Cap.BUTT;
        lineWidth = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width, dpToPx(context, 4));

        textSize = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_text_size, dpToPx(context, 11));
        strokeWidth = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width, dpToPx(context, 1));
        startColor = reader.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#fff2a670"));
        endColor = reader.getColor(R.styleable.CircleProgressBar_progress_end_color, Color.parseColor("#fff2a670"));
        textColor = reader.getColor(R.styleable.CircleProgressBar_progress_text_color, Color.parseColor("#fff2a670"));
        progressBackgroundColor = reader.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#ffe3e3e5"));

        startIndicator = reader.getDrawable(R.styleable.CircleProgressBar_progress_status_indicator_start);
        // Indicator sizes default to 0 px. An indicator drawable set without a size is given empty
        // bounds and shows nothing.
        startIndicatorWidth = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_status_indicator_start_w, dpToPx(context, 0));
        startIndicatorHeight = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_status_indicator_start_h, dpToPx(context, 0));

        pauseIndicator = reader.getDrawable(R.styleable.CircleProgressBar_progress_status_indicator_pause);
        pauseIndicatorWidth = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_status_indicator_pause_w, dpToPx(context, 0));
        pauseIndicatorHeight = reader.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_status_indicator_pause_h, dpToPx(context, 0));
        reader.recycle();

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // Only style 1, the pie wedge, fills; the ring and tick styles stroke lines of
        // strokeWidth.
        progressPaint.setStyle(style == 1 ?
                Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(strokeCap);

        trackPaint.setStyle(style == 1 ?
                Paint.Style.FILL : Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(progressBackgroundColor);
        trackPaint.setStrokeCap(strokeCap);

        strokePaint.setStyle(style == 1 ?
                Paint.Style.FILL : Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(progressBackgroundColor);
        strokePaint.setStrokeCap(strokeCap);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    private static int dpToPx(final Context context, final float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. Example: 4 dp at density 2.625
        // gives 10.5 + 0.5 = 11 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @SuppressWarnings("incomplete-switch")
    private void updateShader() {
        // A gradient is built only when the two colours differ; otherwise the paint falls back to
        // the plain start colour. A shaderMode other than 0, 1 or 2 leaves shader null, which
        // removes any earlier gradient.
        if (startColor != endColor) {
            Shader shader = null;
            switch (shaderMode) {
                case 0: {
                    // Vertical gradient from the top to the bottom of arcBounds. Callers compute
                    // it before arcBounds is inset, so it spans the full square.
                    shader = new LinearGradient(arcBounds.left, arcBounds.top, arcBounds.left, arcBounds.bottom, startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                }
                case 1: {
                    shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                }
                case 2: {
                    // Converts a stroke-width-based arc length into radians at this radius and
                    // then into degrees. Example: strokeWidth 3 and radius 100 give 2 × 3 / π /
                    // 100 ≈ 0.019 rad ≈ 1.09°. No offset is applied for BUTT caps in style 2.
                    final float angle = (float) ((2.0 * (strokeWidth / Math.PI)) / radius);
                    final float offset = strokeCap == Paint.Cap.BUTT && style == 2 ? 0 : (float) Math.toDegrees(angle);

                    shader = new SweepGradient(centerX, centerY, new int[] {
                            startColor,
                            endColor
                    }, new float[] {
                            0,
                            1
                    });
                    final Matrix matrix = new Matrix();
                    // SweepGradient starts at 3 o'clock. Rotating by −90° aligns its start with
                    // the −90° start angle used by drawArc, and the extra offset shifts it further
                    // anticlockwise.
                    matrix.postRotate(-90 - offset, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                }
            }
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            // Restores the solid colour, because the shader previously set may have overridden it.
            progressPaint.setColor(startColor);
        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    @SuppressWarnings("incomplete-switch")
    protected synchronized void onDraw(final Canvas canvas) {
        // if background color is set then draw circle
        if (backgroundColor != 0x00000000)
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // draw track
        switch (style) {
            case 1: {
                // The track is the full circle without the centre. The wedge then sweeps clockwise
                // from 12 o'clock with useCenter true. Example: progress 25 of max 100 gives 90°.
                canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
                canvas.drawArc(arcBounds, -90, progress * 360f / max, true, progressPaint);
                break;
            }
            case 2: {
                // Reset on every draw because the BACKSPACE branch below recolours trackPaint red.
                trackPaint.setColor(progressBackgroundColor);
                canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
                int tempProgress  = 0;
                for (int progressItem : progressHistory) {
                    //每段末尾减去 1.5，使各段之间留有间隙
                    float tempAngle = (progressItem - tempProgress - 1.5f) * 360f / max;
                    float currentAngle = tempAngle > 0 ? tempAngle : 0;
                    canvas.drawArc(arcBounds, tempProgress * 360f / max - 90, currentAngle, false, progressPaint);
                    tempProgress = progressItem;
                }
                //最后段的进度绘制
                if (progress > tempProgress) {
                    float tempAngle = (progress - tempProgress - 1.5f) * 360f / max;
                    float currentAngle = tempAngle > 0 ? tempAngle : 0;
                    canvas.drawArc(arcBounds, tempProgress * 360f / max - 90, currentAngle, false, progressPaint);
                }

                //回退状态下用红色标出最后一段
                if (State.BACKSPACE == state && progressHistory.size() > 0) {
                    // The red arc runs from the second-to-last entry, or 0 when there is only one
                    // entry, to the current progress. It is drawn last, so it covers that range.
                    int tempProgress2 = 0;
                    if (progressHistory.size() > 1) {
                        tempProgress2 = progressHistory.get(progressHistory.size() - 2 );
                    }
                    float tempAngle = (progress - tempProgress2 - 1.5f) * 360f / max;
                    trackPaint.setColor(Color.parseColor("#ff3f2a"));
                    canvas.drawArc(arcBounds, tempProgress2 * 360f / max - 90, tempAngle > 0 ? tempAngle : 0, false, trackPaint);
                }
                break;
            }
            default: {
                // Ticks are spaced evenly. Using sin for x and −cos for y starts at 12 o'clock and
                // goes clockwise.
                float step = (float) (2 * Math.PI / lineCount);
                float outterRadius = radius;
                float innerRadius = radius - lineWidth;
                // Truncates, so partial ticks are not lit. Example: 50/100 × 45 ticks = 22.5, so
                // 22 are coloured.
                int count = (int) (((float) progress / max) * lineCount);
                for (int i = 0; i < lineCount; i++) {
                    canvas.drawLine(centerX + (float) Math.sin(i * step) * innerRadius,
                            centerY - (float) Math.cos(i * step) * innerRadius,
                            centerX + (float) Math.sin(i * step) * outterRadius,
                            centerY - (float) Math.cos(i * step) * outterRadius,
                            i < count ? progressPaint : trackPaint);
                }
                break;
            }
        }
        //绘制状态指示
        Drawable tempIndicator;
        float tempIndicatorWidth;
        float tempIndicatorHeight;
        // Any state other than START shows the pause drawable.
        if (State.START == this.state) {
            tempIndicator = startIndicator;
            tempIndicatorWidth = startIndicatorWidth;
            tempIndicatorHeight = startIndicatorHeight;
        } else {
            tempIndicator = pauseIndicator;
            tempIndicatorWidth = pauseIndicatorWidth;
            tempIndicatorHeight = pauseIndicatorHeight;
        }
        Rect bounds;
        if (null != tempIndicator) {
            bounds = tempBounds;
            // Centres the indicator on the view centre, truncating to int. Example: centreX 100
            // and width 30 give bounds 85 to 115.
            bounds.left = Float.valueOf(centerX - tempIndicatorWidth / 2).intValue();
            bounds.top = Float.valueOf(centerY - tempIndicatorHeight / 2).intValue();
            bounds.right = bounds.left + Float.valueOf(tempIndicatorWidth).intValue();
            bounds.bottom = bounds.top + Float.valueOf(tempIndicatorHeight).intValue();
            tempIndicator.setBounds(bounds);
            tempIndicator.draw(canvas);
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Expects the state written by onSaveInstanceState; any other Parcelable fails the cast.
        // History and state are not restored.
        final ProgressSavedState savedState = (ProgressSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        setProgress(savedState.progressValue);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final ProgressSavedState progressSavedState = new ProgressSavedState(super.onSaveInstanceState());

        // Only progress is written; history, state and colours are rebuilt from attributes or
        // setters.
        progressSavedState.progressValue = progress;

        return progressSavedState;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division happens before the float conversion. Example: w=101 gives 50.
        centerX = w/2;
        centerY = h/2;
        // The radius fits the smaller dimension, so the drawing stays circular in non-square
        // views.
        radius = Math.min(centerX, centerY);
        arcBounds.top = centerY - radius;
        arcBounds.bottom = centerY + radius;
        arcBounds.left = centerX - radius;
        arcBounds.right = centerX + radius;
        // The shader is built from the un-inset square. The inset that follows keeps the full
        // stroke width inside the view.
        updateShader();
        arcBounds.inset(strokeWidth/2, strokeWidth/2);
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setCap(final Paint.Cap cap) {
        this.strokeCap = cap;
        // The sweep offset in updateShader reads strokeCap. The new cap therefore affects the
        // gradient only at the next updateShader call.
        progressPaint.setStrokeCap(cap);
        trackPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setCurrentState(final State state) {
        this.state = state;

        // Recording the current progress closes a segment. Pausing twice without progress adds a
        // duplicate entry, which draws as a zero-length segment.
        if (State.PAUSE == this.state) {
            this.progressHistory.add(progress);
        } else if(State.DELETE == this.state){
            // Example: history [20, 50] with progress 50 becomes [20] with progress 20. Progress
            // is set directly, without the posted redraw that setProgress uses.
            if (this.progressHistory.size() > 0) {
                this.progressHistory.removeLast();
            }
            if (this.progressHistory.size() > 0) {
                progress = this.progressHistory.getLast();
            } else {
                progress = 0;
            }
        }
        invalidate();

    }

    public void setLineCount(final int lineCount) {
        // Used only by the tick style; each tick spans 360° / lineCount.
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(final float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setMax(final int max) {
        // Every sweep and tick count divides progress by max. Changing it rescales the drawing
        // without touching progress or the history.
        this.max = max;
        invalidate();
    }

    public void setProgress(final int progress) {
        // Not clamped; values above max produce sweeps beyond 360° and light every tick.
        this.progress = progress;

        post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the redraw to the UI thread, so this setter can be called from a
                // worker thread.
                invalidate();
            }
        });
    }

    public void setProgressBackgroundColor(final int color) {
        progressBackgroundColor = color;
        // Also the style 2 track colour, because onDraw re-applies progressBackgroundColor before
        // drawing.
        trackPaint.setColor(color);
        invalidate();
    }

    public void setProgressEndColor(final int endColor) {
        this.endColor = endColor;

        updateShader();
        invalidate();
    }

    public void setProgressFormatter(final ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(final int startColor) {
        this.startColor = startColor;

        updateShader();
        invalidate();
    }

    public void setProgressStrokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);
        // Rebuilds arcBounds from the stored centre and radius in the same order as onSizeChanged:
        // shader first, then the inset for the new stroke width.
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        updateShader();
        arcBounds.inset(this.strokeWidth / 2, this.strokeWidth / 2);
        invalidate();
    }

    public void setProgressTextColor(final int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setProgressTextSize(final float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setShader(@ShaderMode final int branches) {
        // 0 gives a linear gradient, 1 radial, 2 sweep. Any other value leaves no gradient while
        // the colours differ.
        this.shaderMode = branches;
        updateShader();
        invalidate();
    }

    public void setStyle(@Style final int style) {
        this.style = style;
        // Switching to or from style 1 flips the progress and track paints between fill and
        // stroke.
        progressPaint.setStyle(style == 1 ?
                Paint.Style.FILL : Paint.Style.STROKE);
        trackPaint.setStyle(style == 1 ?
                Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    @SuppressWarnings("UnusedDeclaration")
    private static final class ProgressSavedState extends BaseSavedState {
        /**
         * Required by Parcelable so the framework can recreate the saved state from a Parcel.
         */
        public static final Creator<ProgressSavedState> CREATOR = new Creator<ProgressSavedState>() {
            @Override
            public ProgressSavedState createFromParcel(final Parcel in) {
                return new ProgressSavedState(in);
            }

            @Override
            public ProgressSavedState[] newArray(final int size) {
                return new ProgressSavedState[size];
            }
        };

        int progressValue;

        private ProgressSavedState(final Parcel in) {
            super(in);

            // Reads the fields in the same order writeToParcel writes them: superclass state
            // first, then progress.
            progressValue = in.readInt();
        }

        ProgressSavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(progressValue);
        }
    }

}
