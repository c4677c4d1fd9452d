// Stand-in for the download library's pause listener (see DownloadManager).
package unnamed;

public interface DownloadPauseListener {
    void onPause();
}
