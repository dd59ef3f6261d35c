/*
 * Supplies the registry with an OkHttp-backed stream loader whose client reports download progress
 * per URL. A network interceptor wraps each response body in ProgressResponseBody, whose
 * forwarding source counts bytes on every read and reports them to ProgressDispatcher. The
 * dispatcher looks up a ProgressTarget by URL string, throttles updates to the target's
 * granularity steps, and posts them to the main thread. Targets and their last step live in static
 * maps shared by all dispatchers. A URL's entries are removed once a read reaches the content
 * length.
 */
package com.belrerex.wemeet.basecomm.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.d.a;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.d;
import com.belrerex.wemeet.comm.glide.okhttp.OkHttpStreamLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class OkHttpProgressGlideModule implements a {
    /**
     * Empty: no builder options are changed.
     */
    @Override
    public void a(Context context, h_2 builder) {
    }

    @Override
    public void a(Context context, g_2 registry) {
        // Each call builds a new ProgressDispatcher, but its maps are static, so every dispatcher
        // sees the same targets.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addNetworkInterceptor(createProgressInterceptor(new ProgressDispatcher()));
        registry.a(d.class, InputStream.class,
                new OkHttpStreamLoader.Factory(builder.build()));
    }

    /**
     * Replaces the response body with a counting wrapper keyed by the request URL; newBuilder
     * keeps the status and headers.
     */
    private static Interceptor createProgressInterceptor(final ProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);

                return response.newBuilder()
                        .body(new ProgressResponseBody(request.url(), response.body(), listener))
                        .build();
            }
        };
    }

    private interface ProgressListener {

        void onProgress(HttpUrl url, long bytesRead, long totalBytes);

    }

    private static class ProgressDispatcher implements ProgressListener {

        /**
         * Keyed by URL string and static, so it is shared across all dispatcher instances.
         */
        private static final Map<String, ProgressTarget> progressTargets = new HashMap<>();
        /**
         * Last granularity step reported per URL, which shouldNotify uses to drop repeats.
         */
        private static final Map<String, Long> lastPercents = new HashMap<>();
        /**
         * Posts updates to the main looper, so targets are called on the UI thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ProgressDispatcher() {}

        static void clearProgress(String url) {
            progressTargets.remove(url);
            lastPercents.remove(url);
        }

        // Notifies only when the progress moved to another granularity step
        private boolean shouldNotify(String url, long bytesRead, long contentLength,
                                     float granularity) {
            // The start, the finish and a granularity of zero always notify.
            if (granularity == 0 || bytesRead == 0 || contentLength == bytesRead) {
                return true;
            }
            // With granularity 5 and 3,000 of 10,000 bytes read, percent is 30 and the step is 6.
            // Later reads notify again only when the step becomes 7, at 35%.
            float percent = 100f * bytesRead / contentLength;
            long currentProgress = (long) (percent / granularity);
            Long lastProgress = lastPercents.get(url);
            if (lastProgress == null || currentProgress != lastProgress) {
                lastPercents.put(url, currentProgress);
                return true;
            }
            return false;
        }

        @Override
        public void onProgress(HttpUrl url, final long bytesRead, final long contentLength) {
            final String urlString = url.toString();
            final ProgressTarget target = progressTargets.get(urlString);
            // URLs with no registered target are ignored.
            if (target == null) {
                return;
            }
            // Clears the state once the count reaches the length, before the final notify; a
            // length of -1 for an unknown size also meets this test.
            if (contentLength <= bytesRead) {
                clearProgress(urlString);
            }
            if (shouldNotify(urlString, bytesRead, contentLength, target.getGranularity())) {
                // bytesRead and contentLength are final, so the posted Runnable reports the values
                // of this read.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onUpdate(bytesRead, contentLength);
                    }
                });
            }
        }
    }

    /**
     * Granularity is the percent step between updates; 0 means every read notifies.
     */
    public interface ProgressTarget {

        void onUpdate(long bytesRead, long totalBytes);

        float getGranularity();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody body;
        private final ProgressListener listener;
        /**
         * Created lazily once, so repeated source() calls share one counting stream.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody body,
                             ProgressListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    long fullLength = body.contentLength();
                    // At end of stream the total is set to the full length, so the last report
                    // reads as complete.
                    if (read == -1) {
                        totalRead = fullLength;
                    } else {
                        totalRead += read;
                    }
                    // Reports after every read, including the final -1; throttling is left to the
                    // listener.
                    listener.onProgress(url, totalRead, fullLength);
                    return read;
                }
            };
        }

    }

}
