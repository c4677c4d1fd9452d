// Stand-in for the download library's request: setting the result listener starts a real HTTP
// download on a background thread; start, progress and result are reported on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private final String url;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownloadStartListener startListener;
    private DownloadProgressListener progressListener;

    DownloadRequest(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void setOnStartListener(DownloadStartListener listener) {
        startListener = listener;
    }

    /** This downloader neither pauses nor cancels: these listeners are never called. */
    public void setOnPauseListener(DownloadPauseListener listener) {
    }

    public void setOnCancelListener(DownloadCancelListener listener) {
    }

    public void setOnProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
    }

    /** Starts the download; a server error or a failed connection reports onDownloadError. */
    public void setOnResultListener(final DownloadResultListener listener) {
        if (startListener != null)
            main.post(startListener::onStart);
        new Thread(() -> {
            try {
                download();
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                file.delete();
                main.post(() -> listener.onDownloadError(new DownloadError()));
            }
        }).start();
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2)
                throw new IOException("HTTP " + connection.getResponseCode());
            final long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long received = done;
                    if (progressListener != null && total > 0)
                        main.post(() -> progressListener.onProgress(new DownloadProgress(received, total)));
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
