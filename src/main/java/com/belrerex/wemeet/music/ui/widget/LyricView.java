/*
 * Parses an .lrc file into Lines sorted by time, tracks which line the playback time has reached,
 * and draws the list so that line sits at the vertical centre. The player pushes time in through
 * setCurrentTimeMillis, which redraws only when the line changes; a tap is turned into a line
 * index by its distance from the centre and that line's time goes to OnPlayerClickListener.
 */
package com.belrerex.wemeet.music.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows an .lrc file's lines centred on the line being sung at the current time; the hint text
 * stands in when there are no lines. A tap reports the tapped line's time.
 */
public class LyricView extends View {

    public interface OnPlayerClickListener {
        void onPlaybackPosition(long position);
    }

    /**
     * Matches one time tag: 1 to 3 minute digits, 1 to 2 second digits, and an optional fraction
     * of 1 to 3 digits after a dot or colon; tags such as [ti:...] do not match.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    public static final class Line {
        public final long time;
        public final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    private final List<Line> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance between baselines, twice the text size, used by both drawing and tap mapping.
     */
    private final float lineHeight;
    private String hitText = "";
    /**
     * Index into lines of the highlighted line; -1 means playback is before the first line or
     * there are no lines.
     */
    private int currentLine = -1;
    private OnPlayerClickListener listener;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15sp turned into pixels for this screen, so text scales with the user's font setting.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setColor(Color.LTGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.WHITE);
        currentPaint.setFakeBoldText(true);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        lineHeight = textSize * 2;
    }

    /** Reads an .lrc file; null or an unreadable file leaves no lines (the hint shows). */
    public void setLyricFile(File file) {
        lines.clear();
        currentLine = -1;
        if (file != null && file.exists()) {
            // Read as UTF-8; each row may add zero or more lines.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    parseLine(row, lines);
                }
            } catch (IOException e) {
                // A read failure drops any lines parsed so far, so a half-read file is never
                // shown.
                lines.clear();
            }
            // Needed because one row with several tags adds lines out of time order, and
            // setCurrentTimeMillis stops at the first later line; Collections.sort is stable, so
            // lines with equal times keep file order.
            Collections.sort(lines, new Comparator<Line>() {
                @Override
                public int compare(Line a, Line b) {
                    return Long.compare(a.time, b.time);
                }
            });
        }
        invalidate();
    }

    /** Adds one line per time tag of an lrc row ("[00:12.50][01:02.00]text"). */
    static void parseLine(String row, List<Line> out) {
        Matcher m = TIME_TAG.matcher(row);
        List<Long> times = new ArrayList<>();
        int end = 0;
        // Only tags that follow one another from the start of the row count: a row with text
        // before its first tag adds nothing, and a tag after the text stays in the text.
        while (m.find() && m.start() == end) {
            // Minutes and seconds in ms: [01:02] gives (1 * 60 + 2) * 1000 = 62000.
            long ms = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000;
            String fraction = m.group(3);
            if (fraction != null) {
                // The fraction is scaled by its digit count: ".5" adds 500, ".50" adds 500, ".500"
                // adds 500, so [00:12.50] gives 12500.
                ms += Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
            }
            times.add(ms);
            end = m.end();
        }
        // Text after the last leading tag, trimmed; a row of only tags gives lines with empty
        // text.
        String text = row.substring(end).trim();
        for (Long time : times) {
            out.add(new Line(time, text));
        }
    }

    public void setHitText(String text) {
        hitText = text == null ? "" : text;
        invalidate();
    }

    /**
     * Returns the view's own list, so changes made through it show on the next draw.
     */
    public List<Line> getLines() {
        return lines;
    }

    public int getCurrentLine() {
        return currentLine;
    }

    /** Moves to the last line starting at or before time (-1 before the first line). */
    public void setCurrentTimeMillis(long time) {
        int index = -1;
        // Linear scan over the sorted lines: with times 0, 12500 and 62000, time 20000 stops at
        // 62000 and yields index 1.
        for (int i = 0; i < lines.size() && lines.get(i).time <= time; i++) {
            index = i;
        }
        // Redraws only on a line change, so calling this on every player tick costs little.
        if (index != currentLine) {
            currentLine = index;
            invalidate();
        }
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // With no lines the hint text is drawn in the highlight paint at the centre.
        if (lines.isEmpty()) {
            canvas.drawText(hitText, centerX, centerY, currentPaint);
            return;
        }
        int focus = Math.max(currentLine, 0);
        for (int i = 0; i < lines.size(); i++) {
            // y is a text baseline: the focus line sits at the centre and each other line moves by
            // lineHeight per index.
            float y = centerY + (i - focus) * lineHeight;
            // Lines more than one line height outside the view are skipped.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i).text, centerX, y, i == currentLine ? currentPaint : paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN is what makes the view receive the later ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !lines.isEmpty() && listener != null) {
            int focus = Math.max(currentLine, 0);
            // Rounds the offset from the centre to whole lines: with lineHeight 90, height 900 and
            // focus 3, a tap at y 640 gives round(190 / 90) = 2, so index 5.
            int index = focus + Math.round((event.getY() - getHeight() / 2f) / lineHeight);
            // Clamped so taps above the first or below the last line pick that end line.
            index = Math.max(0, Math.min(lines.size() - 1, index));
            listener.onPlaybackPosition(lines.get(index).time);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
