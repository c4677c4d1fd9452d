// Stand-in for the download library's start listener (see DownloadManager).
package unnamed;

public interface DownloadStartListener {
    void onStart();
}
