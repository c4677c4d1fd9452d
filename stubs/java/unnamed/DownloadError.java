// Stand-in for the download library's error report: a server error or a failed connection.
package unnamed;

public class DownloadError {
}
