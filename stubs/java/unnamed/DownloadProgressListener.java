// Stand-in for the download library's progress listener (see DownloadManager).
package unnamed;

public interface DownloadProgressListener {
    void onProgress(DownloadProgress progress);
}
