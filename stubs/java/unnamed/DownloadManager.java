// Stand-in for the download library: builds a request that fetches a URL over HTTP into a folder
// (see DownloadRequest).
package unnamed;

import java.io.File;

public class DownloadManager {

    private final String url;
    private final File file;

    private DownloadManager(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /** A request for url, saved as dirPath/fileName. */
    public static DownloadManager newBuilder(String url, String dirPath, String fileName) {
        return new DownloadManager(url, new File(dirPath, fileName));
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, file);
    }
}
