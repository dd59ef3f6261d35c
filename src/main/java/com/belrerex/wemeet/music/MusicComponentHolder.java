/*
 * Lazily builds and caches one process-wide MusicAppComponent by putting the application's
 * AppComponent and a new MusicModule into MusicComponentImpl's builder. Double-checked locking on
 * the class object, with a volatile field, means concurrent first callers build it once and later
 * callers skip the lock.
 */
package com.belrerex.wemeet.music;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.music.di.component.MusicAppComponent;
import com.belrerex.wemeet.music.di.component.MusicComponentImpl;
import com.belrerex.wemeet.music.di.MusicModule;

import dagger.internal.Preconditions;

public class MusicComponentHolder {
    
    /**
     * Volatile so a thread that reads it outside the lock sees a fully constructed component.
     */
    private static volatile MusicAppComponent instance;
    
    public static MusicAppComponent getComponent() {
        if (instance == null) {
            synchronized (MusicComponentHolder.class) {
                // The second check stops a thread that was waiting on the lock from building
                // another component after the first one finished.
                if (instance == null) {
                    MusicComponentImpl.Builder builder = MusicComponentImpl.builder();
                    // Throws NullPointerException if the application has not created its
                    // AppComponent yet, so the first call must come after that setup.
                    builder.appComponent = Preconditions.checkNotNull(BaseApplication.getInstance().getAppComponent());
                    builder.musicModule = Preconditions.checkNotNull(new MusicModule());
                    if (builder.musicModule == null) {
                        builder.musicModule = new MusicModule();
                    }
                    if (builder.appComponent == null) {
                        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
                    }
                    // The byte argument is ignored; it only selects the public constructor.
                    instance = new MusicComponentImpl(builder, (byte) 0);
                }
            }
        }
        return instance;
    }
}
