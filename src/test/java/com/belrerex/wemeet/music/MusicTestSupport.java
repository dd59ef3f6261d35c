package com.belrerex.wemeet.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.belrerex.wemeet.music.service.MusicPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Hands the music screens a real MusicPlayService when they bind it; any file plays 30 s. */
public final class MusicTestSupport {
    private MusicTestSupport() {
    }

    /** The music graph is built once per process; each test's app (and server) needs its own. */
    public static void freshMusicComponent() {
        try {
            java.lang.reflect.Field f = MusicComponentHolder.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MusicPlayService bindablePlayService() {
        freshMusicComponent();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayService.class), service.onBind(null));
        return service;
    }
}
