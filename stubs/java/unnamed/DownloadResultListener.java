// Stand-in for the download library's result listener (see DownloadManager).
package unnamed;

public interface DownloadResultListener {
    void onDownloadComplete();

    void onDownloadError(DownloadError error);
}
