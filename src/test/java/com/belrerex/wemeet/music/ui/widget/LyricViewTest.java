/*
 * Checks how LyricView parses an LRC file and picks the current line for a time.
 */
package com.belrerex.wemeet.music.ui.widget;

import static org.junit.Assert.assertEquals;

import com.belrerex.wemeet.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LyricViewTest extends AppTestBase {

    @Test
    public void theLineShownIsTheLastOneStartedByThatTime() throws Exception {
        File lrc = File.createTempFile("song", ".lrc");
        Files.write(lrc.toPath(), ("[ti:Title]\n[00:10.50]second\n[00:01.00][01:00]first and last\n[00:20.5]third\n")
                .getBytes(StandardCharsets.UTF_8));
        LyricView view = new LyricView(RuntimeEnvironment.getApplication());
        view.setLyricFile(lrc);

        // The "ti" tag line gives no entry, the line with two time tags gives two, and "20.5"
        // counts as 20500 ms; the four entries come out sorted by time.
        assertEquals(4, view.getLines().size());
        assertEquals(1000, view.getLines().get(0).time);
        assertEquals(10500, view.getLines().get(1).time);
        assertEquals(20500, view.getLines().get(2).time);
        assertEquals(60000, view.getLines().get(3).time);

        view.setCurrentTimeMillis(500);
        // Before the first entry at 1000 ms no line is current, reported as -1.
        assertEquals(-1, view.getCurrentLine());
        view.setCurrentTimeMillis(10500);
        assertEquals(1, view.getCurrentLine());
        view.setCurrentTimeMillis(20499);
        assertEquals(1, view.getCurrentLine());
        view.setCurrentTimeMillis(90000);
        assertEquals(3, view.getCurrentLine());

        view.setLyricFile(null);
        // A null file clears the lines.
        assertEquals(0, view.getLines().size());
    }
}
