// Stand-in for the download library's cancel listener: this downloader has no cancel, so it is never called.
package unnamed;

public interface DownloadCancelListener {
}
