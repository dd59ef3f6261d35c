// Stand-in for the unserved RxDownload2 library (callers' members only): downloads a url with
// okhttp into the save path under the given name, emitting progress.
package zlc.season.rxdownload2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Downloads a url over one connection into a .part file, renamed to the target name when done,
 * emitting progress after each buffer. Unlike the library, it has no multi-threaded or resumed
 * downloads. getRealFiles knows only downloads finished in this process and returns just the saved
 * file.
 */
public class RxDownload {
    private static RxDownload instance;
    private static final Map<String, File> realFiles = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private String savePath;

    private RxDownload(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        savePath = (dir != null ? dir : context.getFilesDir()).getPath();
    }

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload(context.getApplicationContext());
        }
        return instance;
    }

    public RxDownload defaultSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName) {
        final File target = new File(savePath, saveName);
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) throws Exception {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    long total = response.body().contentLength();
                    target.getParentFile().mkdirs();
                    File part = new File(target.getPath() + ".part");
                    long done = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            emitter.onNext(new DownloadStatus(done, total));
                        }
                    } finally {
                        out.close();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot save " + target);
                    }
                    synchronized (realFiles) {
                        realFiles.put(url, target);
                    }
                    emitter.onNext(new DownloadStatus(done, done));
                    emitter.onComplete();
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The saved file(s) of a finished download of url, or null. */
    public File[] getRealFiles(String url) {
        synchronized (realFiles) {
            File file = realFiles.get(url);
            return file == null ? null : new File[]{file};
        }
    }
}
