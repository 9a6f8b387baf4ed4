/*
 * Makes metrics log uploaders that all share one SerialExecutor, which wraps the executor given to
 * the client. Each LogUploader holds its target URL, its callback and a CallbackHandler. uploadLog
 * wraps the log text and its hash in a LogUploadTask and hands that task to the shared executor.
 */
package com.yandex.pulse;

import android.os.Build;

import androidx.annotation.Keep;

import com.yandex.pulse.metrics.MetricsLogUploader;
import com.yandex.pulse.metrics.MetricsLogUploaderClient;
import com.yandex.pulse.metrics.SerialExecutor;
import com.yandex.pulse.utils.CallbackHandler;

import java.util.Locale;
import java.util.concurrent.Executor;

import reporting.UploadCallback;

public final class DefaultMetricsLogUploaderClient implements MetricsLogUploaderClient {

    public final String clientName;

    public final SerialExecutor executorService;

    public DefaultMetricsLogUploaderClient(final String clientName, Executor executor) {
        // Created once per client and passed to every uploader this client makes, so all their
        // tasks go through the same executor instance.
        executorService = new SerialExecutor(executor);
        this.clientName = clientName;
    }

    public MetricsLogUploader createUploader(String url, UploadCallback callback) {
        return new LogUploader(executorService, url, callback);
    }

    public static final class LogUploader implements MetricsLogUploader {

        public final static String CONTENT_TYPE = "application/vnd.chrome.uma";

        public final static String CHROME_HEADER = "X-Chrome-UMA-Log-SHA1";

        public final String url;

        public final Executor executor;

        /**
         * Locale.US keeps the format the same whatever the device locale is. For model "X" on
         * release "13" the agent is "com.yandex.pulse/2.3.0 (X; Android 13)".
         */
        public final String userAgent = String.format(
                Locale.US,
                "com.yandex.pulse/2.3.0 (%s; Android %s)",
                Build.MODEL,
                Build.VERSION.RELEASE
        );

        public final MetricsLogUploader.Callback callback;

        /**
         * Field initializers run in the order written, so this callback is assigned before handler
         * is built from it. Swapping the two fields would pass null to the handler.
         */
        @Keep
        private final CallbackHandler.Callback mHandlerCallback = new LogUploaderHandlerCallback(this);
        public final CallbackHandler handler = new CallbackHandler(mHandlerCallback);

        public LogUploader(Executor executor, String url, UploadCallback callback) {
            this.executor = executor;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void uploadLog(final String data, final byte[] hashData) {
            Runnable r = new LogUploadTask(this, hashData, data);
            executor.execute(r);
        }
    }
}
