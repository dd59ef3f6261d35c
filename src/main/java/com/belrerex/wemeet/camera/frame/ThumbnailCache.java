/*
 * Builds one strip bitmap of video thumbnails and keeps a static, insertion-ordered map from keys
 * to file paths, each with a used flag. The strip samples evenly spaced frames from
 * MediaEditClient, adds the last frame when the samples stop short of it, and draws the thumbnails
 * side by side. put adds entries without replacing them, acquire marks an entry used, and
 * findEntry walks entries in insertion order. bindPicView copies surface details from a
 * ZMImageView into MediaEditClient, and copyFileAsync copies a file into the local video directory
 * on AppExecutor.
 */
package com.belrerex.wemeet.camera.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.comm.AppExecutor;
import com.jaltabex.zmvideoedit.edit.ZMImageView;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class ThumbnailCache
{
    /**
     * Each single map call is synchronized, and iteration follows the order in which keys were
     * first put.
     */
    private static Map<String, CacheEntry> cache = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>());

    public static Bitmap createThumbnailStrip(int width, int height, int interval)
    {
        // A zero width, height or interval returns null instead of a bitmap, which also keeps
        // width / interval from dividing by zero.
        if (width == 0 || height == 0 || interval == 0)
        {
            return null;
        }
        // Example: width 600, interval 100 and 30 video frames give 6 thumbnails with a step of 5.
        // Frames 0, 5, 10, 15, 20 and 25 are sampled, and frame 29 is then added below because 25
        // < 29.
        int thumbCount = width / interval;
        int frameCount = MediaEditClient.getVideoCount();
        int frameStep = thumbCount == 0 ? 0 : frameCount / thumbCount;
        int i = 0;
        int frame = 0;
        final int lastFrame = frameCount - 1;
        List<Bitmap> bmpList = new ArrayList<>(thumbCount);
        for (; i < thumbCount; i++)
        {
            frame = i * frameStep;
            frame = Math.min(frame, lastFrame);
            // Each thumbnail is requested interval pixels wide at the strip height; null results
            // are left out, so the later thumbnails move one slot left.
            Bitmap bmp = MediaEditClient.getThumbImage(frame, interval, height);
            if (bmp != null)
            {
                bmpList.add(bmp);
            }
        }
        // make sure the last frame is part of the strip
        if (frame < lastFrame)
        {
            // Unlike in the loop, this result is added even if null; composeBitmap skips it but
            // still counts its slot.
            Bitmap bmp = MediaEditClient.getThumbImage(lastFrame, interval, height);
            bmpList.add(bmp);
        }
        return composeBitmap(width, height, bmpList);
    }

    /**
     * Draws each bitmap at x = its own width times its list index on a new ARGB_8888 canvas, so
     * equal-width thumbnails sit edge to edge and a null entry leaves its slot transparent.
     */
    private static Bitmap composeBitmap(int width, int height, List<Bitmap> textImageList)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for(int index =0; index<textImageList.size(); ++index)
        {
            Bitmap bmp = textImageList.get(index);
            if(bmp != null )
            {
                canvas.drawBitmap(bmp,bmp.getWidth()*index,0,null);
            }
        }
        return bitmap;
    }

    public static CacheEntry acquire(String key)
    {
        // Returns null for an unknown key; a found entry is flagged used, which hides it from
        // findEntry(false).
        CacheEntry entry = !cache.containsKey(key) ? null : cache.get(key);
        if (entry != null) entry.used = true;
        return entry;
    }

    /**
     * Returns the first non-null entry in insertion order, skipping used entries unless findInused
     * is true; null when nothing qualifies.
     */
    public static CacheEntry findEntry(boolean findInused)
    {
        if (cache.isEmpty()) return null;
        Collection<CacheEntry> entryList = cache.values();
        if (entryList != null && !entryList.isEmpty())
        {
            for (CacheEntry entry : entryList)
            {
                if (entry != null && (findInused || !entry.used))
                {
                    return entry;
                }
            }
        }
        return null;
    }

    public static void bindPicView(ZMImageView picView)
    {
        try
        {
            // All four field lookups happen before MediaEditClient is called, so a missing field
            // ends in the catch with the pic view untouched.
            Field f_surfaceWidth = ZMImageView.class.getDeclaredField("surfaceWidth");
            f_surfaceWidth.setAccessible(true);

            Field f_surfaceHeight = ZMImageView.class.getDeclaredField("surfaceHeight");
            f_surfaceHeight.setAccessible(true);

            Field f_index = ZMImageView.class.getDeclaredField("mCurrentIndex");
            f_index.setAccessible(true);

            Field f_surface = ZMImageView.class.getDeclaredField("mSurface");
            f_surface.setAccessible(true);


            // The pic view is stopped, given the new surface size and surface, restarted, and then
            // set to the view's current index; an exception after this stop leaves it stopped.
            MediaEditClient.stopPicView();
            int surfaceWidth = f_surfaceWidth.getInt(picView);
            int surfaceHeight = f_surfaceHeight.getInt(picView);
            Object surface = f_surface.get(picView);
            MediaEditClient.setPicViewInfo(surfaceWidth, surfaceHeight, surface);
            MediaEditClient.startPicView();
            int index = f_index.getInt(picView);
            MediaEditClient.setPicIndex(index,0);

        } catch (Exception e)
        {
            // ignore
        }
    }

    public static void put(String key, String filepath)
    {
        CacheEntry entry = new CacheEntry();
        entry.key = key;
        entry.path = filepath;
        // An existing key keeps its entry, so its path and used flag are not overwritten.
        if (!cache.containsKey(entry.key))
        {
            cache.put(entry.key, entry);
        }
    }

    public static boolean isEmpty()
    {
        // True when the map is empty or holds only null entries; used entries still count as
        // present.
        return findEntry(true) == null;
    }

    public static void remove(String key)
    {
        if (!cache.containsKey(key)) return;
        cache.remove(key);
    }

    public static boolean contains(String key)
    {
        return cache.containsKey(key);
    }

    public static void copyFileAsync(String filepath)
    {
        // A null path schedules nothing, and the caller gets no result either way.
        if (filepath == null) return;
        AppExecutor.execute(new CopyFileTask(filepath));
    }

    public static final class CopyFileTask implements Runnable
    {
        private String path;

        public CopyFileTask(String path)
        {
            this.path = path;
        }

        @Override
        public final void run()
        {
            File file = new File(path);
            if (!file.isFile()) return;
            if (!file.exists()) return;
            // The copy keeps the source file name in the local video directory and first deletes a
            // file already there; a path that is not an existing regular file is ignored.
            File output = new File(FileUtils.getLocalVideoDir(), file.getName());
            if (output.exists()) {
                output.delete();
            }
            // Both streams close through try-with-resources; I/O failures are only printed.
            try (Source source = Okio.source(file);
                 BufferedSink buffer = Okio.buffer(Okio.sink(output)))
            {
                buffer.writeAll(source);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static final class CacheEntry
    {
        public String key;
        public String path;
        public boolean used;
    }
}
