// Stand-in for the closed video-edit SDK's background-music helper (callers' members only):
// "decoding" sets the session's music and range, and reports on the main thread.
package com.jaltabex.zmvideoedit.edit;

import android.os.Handler;
import android.os.Looper;

import com.jaltabex.zmvideoedit.inter.MusicDecodeCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

public class ZMEditMusicHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String musicPath;
    private int start;
    private int end;
    private MusicDecodeCallback callback;

    public void setMusicPath(String path) {
        musicPath = path;
    }

    public void setMusicTimeRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** Makes the music the session's background music; callback may be null. */
    public void addMusic(MusicDecodeCallback callback) {
        this.callback = callback;
        MediaEditClient.setBackMusic(musicPath, start, end);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ZMEditMusicHelper.this.callback != null) {
                    ZMEditMusicHelper.this.callback.onMusicDecodeFinish();
                }
            }
        });
    }

    public void removeBackMusic() {
        MediaEditClient.setBackMusic(null, 0, 0);
    }

    public void destroyDecodeListener() {
        callback = null;
    }
}
