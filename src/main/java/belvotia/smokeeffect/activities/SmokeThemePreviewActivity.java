/*
 * Previews one downloadable theme and installs it. onCreate shows the items of
 * AppUtils.selectedTheme in a two-column grid, and the download button calls downloadTheme.
 * downloadTheme fetches the theme zip into the smoke folder with a progress dialog and a partial
 * wake lock. On completion, ThemeExtractTask unzips the archive into that same folder through
 * unzipFile, deletes the zip, sets AppUtils.restartPending and AppUtils.themeDownloaded, shows an
 * interstitial ad and finishes. The download and the extraction share the pDialog field, and each
 * replaces it with a new dialog.
 */
package belvotia.smokeeffect.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.facebook.ads.NativeAdLayout;
import com.gummybutton.GummyButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.DownloadProgressListener;
import unnamed.DownloadStartListener;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.BaseActivity;
import unnamed.Theme;
import unnamed.DownloadProgress;
import unnamed.AppUtils;
import unnamed.ThemeAdapter;
import unnamed.EffectItemAnimator;
import unnamed.DownloadError;
import unnamed.DownloadCancelListener;
import unnamed.DownloadResultListener;
import unnamed.DownloadPauseListener;

public class SmokeThemePreviewActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ThemeAdapter adapter;
    public TextView fabText;
    public GummyButton btnDownload;
    /**
     * Reassigned by each download and each extraction; the callbacks dismiss whichever dialog was
     * assigned last.
     */
    public ProgressDialog pDialog;

    /**
     * Taken from AppUtils.selectedTheme in onCreate. Its name, items and zip URL drive the whole
     * screen.
     */
    public Theme theme;

    public class ThemeExtractTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public String zipPath, destDir;
        public PowerManager.WakeLock wakeLock;

        public ThemeExtractTask(Context context, String zipPath, String destDir) {
            super();
            this.context = context;
            this.zipPath = zipPath;
            this.destDir = destDir;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off, so
            // extraction carries on. It is released in onPostExecute.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ThemeExtractTask.class.getName());
            wakeLock.acquire();
            pDialog = new ProgressDialog(SmokeThemePreviewActivity.this, R.style.MyDownloadAlertDialogStyle);
            pDialog.setMessage("Extracting Zip File");
            pDialog.setIndeterminate(true);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(String... sUrl) {
            // unzipFile returns null once every entry is written, else the error, which
            // onPostExecute shows instead of taking the success branch.
            return unzipFile(new File(zipPath), new File(destDir));
        }

        /**
         * Switches the dialog from an indeterminate spinner to a 0 to 100 bar when a percentage is
         * published.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(String result) {
            wakeLock.release();
            pDialog.dismiss();
            // On failure the zip is kept, no flags are set and the screen stays open.
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(context, "Theme Extracted Successfully", Toast.LENGTH_SHORT).show();
                File zipFile = new File(zipPath);
                if (zipFile.exists())
                    zipFile.delete();
                // restartPending makes SelectSmokeEffectActivity relaunch itself in onResume and
                // rescan the folder that now holds the extracted theme.
                AppUtils.restartPending = true;
                AppUtils.themeDownloaded = true;
                AdsHandler.adsManager.showInterstitialAd();
                finish();
            }
        }
    }

    /**
     * Extracts every entry of zipFile under targetDirectory, keeping each entry's relative path, and returns
     * null. Any exception ends the extraction and is returned as text, and files written so far
     * stay on disk.
     */
    public static String unzipFile(File zipFile, File targetDirectory) {
        // Entries are copied in 4096-byte chunks through one buffer reused for every entry.
        int BUFFER_SIZE = 4096;
        try (ZipInputStream is = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[BUFFER_SIZE];
            String filename, targetPath;
            // The trailing slash lets targetPath + filename be joined by plain concatenation
            // below.
            targetPath = targetDirectory.getAbsolutePath() + "/";
            // Example: with target /x/smoke, entry Fire/a/bg.png is written to
            // /x/smoke/Fire/a/bg.png. ../a.png resolves to /x/a.png and is skipped. An entry
            // naming the target itself is skipped too, because the prefix test requires the
            // trailing separator.
            while ((ze = is.getNextEntry()) != null) {
                filename = ze.getName();
                // skip entries whose path would end up outside the target folder
                if (!new File(targetPath, filename).getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator))
                    continue;
                // Folders are created from directory entries, with their parents, and a file
                // entry's folder is created before the file, so archives without directory
                // entries extract too.
                if (ze.isDirectory()) {
                    File directory = new File(targetPath, filename);
                    if (!directory.exists())
                        directory.mkdirs();
                    continue;
                }
                new File(targetPath + filename).getParentFile().mkdirs();
                try (FileOutputStream fout = new FileOutputStream(targetPath + filename)) {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry before getNextEntry moves on.
                    while ((count = is.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            Log.e("unzipFile", String.valueOf(e));
            // The exception text is returned rather than thrown so that ThemeExtractTask can show
            // it in a toast.
            return String.valueOf(e);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_preview);
        NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        AdsHandler.adsManager.loadNativeAd(nativeAdContainer);
        // Read without a null check, so the selected theme must be set in AppUtils before this
        // activity starts.
        theme = AppUtils.selectedTheme;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(theme.getName());
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        recyclerView = findViewById(R.id.recyclerView);
        fabText = findViewById(R.id.fabText);
        btnDownload = findViewById(R.id.btnDownload);

        adapter = new ThemeAdapter(SmokeThemePreviewActivity.this, theme.getItems());

        // Two columns: items fill the grid left to right, two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SmokeThemePreviewActivity.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        RecyclerView.ItemAnimator itemAnimator = new EffectItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setAdapter(adapter);

        // Only these three theme names change the button text to Get; every other theme keeps the
        // layout's text.
        if (theme.getName().equals("Cool Smoke") || theme.getName().equals("Shape Smoke") || theme.getName().equals("Classic Smoke"))
            fabText.setText("Get");

        btnDownload.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                downloadTheme(theme.getZipUrl());
            }
        });
    }

    public final void downloadTheme(String downloadUrl) {
        final PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SmokeThemePreviewActivity.class.getName());
        pDialog = new ProgressDialog(SmokeThemePreviewActivity.this, R.style.MyDownloadAlertDialogStyle);
        pDialog.setMessage("Downloading Theme Zip File");
        pDialog.setIndeterminate(true);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        // The dialog ends up determinate with a 0 to 100 range, since this false follows the
        // earlier true.
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        // The saved name is the last path segment of the zip URL, for example
        // ".../themes/Fire.zip" gives "Fire.zip". onDownloadComplete rebuilds the same path, so the two
        // must stay in step.
        final DownloadRequest downloadRequest = DownloadManager.newBuilder(downloadUrl
                , AdsHandler.getInstance().getSmokeFolder(), theme.getZipUrl().substring(theme.getZipUrl().lastIndexOf("/") + 1)).build();
        downloadRequest.setOnStartListener(new DownloadStartListener() {
            @Override
            public void onStart() {
                // The wake lock is taken only once the download starts. It is released in both
                // onDownloadComplete and onDownloadError.
                wakeLock.acquire();
                pDialog.show();
            }
        });
        downloadRequest.setOnPauseListener(new DownloadPauseListener() {
            @Override
            public void onPause() {

            }
        });
        downloadRequest.setOnCancelListener(new DownloadCancelListener() {
        });
        downloadRequest.setOnProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                // Example: 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25. The long
                // literal keeps the product in long arithmetic before the division.
                long progressPercent = progress.bytesDownloaded * 100L / progress.totalBytes;
                pDialog.setProgress((int) progressPercent);
            }
        });
        downloadRequest.setOnResultListener(new DownloadResultListener() {
            @Override
            public void onDownloadComplete() {
                wakeLock.release();
                pDialog.dismiss();
                Toast.makeText(SmokeThemePreviewActivity.this, "Theme downloaded", Toast.LENGTH_SHORT).show();
                // Extracting into the smoke folder root makes the archive's top-level folders the
                // groups that SmokeEffectLoadTask lists.
                String destDir = AdsHandler.getInstance().getSmokeFolder();
                String zipPath = destDir + "/" + theme.getZipUrl().substring(theme.getZipUrl().lastIndexOf("/") + 1);
                new ThemeExtractTask(SmokeThemePreviewActivity.this, zipPath, destDir).execute();
            }

            @Override
            public void onDownloadError(DownloadError error) {
                wakeLock.release();
                pDialog.dismiss();
                // On error the dialog closes and no extraction is started.
                Toast.makeText(SmokeThemePreviewActivity.this, "Download failed, please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            onBackPressed();
        // Returns true for every item; only home acts, by going back.
        return true;
    }
}
