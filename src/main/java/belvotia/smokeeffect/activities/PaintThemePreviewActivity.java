/*
 * Previews the paint theme held in AppUtils.currentTheme as a two-column grid and, for the two
 * theme names it checks, downloads the theme's zip into the paint folder and extracts it there. A
 * horizontal progress dialog tracks the download while a partial wake lock keeps the CPU running.
 * When the download completes, that dialog is dismissed and ThemeExtractTask puts up its own
 * dialog and wake lock. Extraction writes each entry that resolves inside the target folder; on
 * success it deletes the zip, sets the downloaded and unlocked flags in AppUtils, shows an
 * interstitial and closes the activity.
 */
package belvotia.smokeeffect.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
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

import com.gummybutton.GummyButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DownloadCancelListener;
import unnamed.DownloadError;
import unnamed.DownloadManager;
import unnamed.DownloadPauseListener;
import unnamed.DownloadProgress;
import unnamed.DownloadProgressListener;
import unnamed.DownloadRequest;
import unnamed.DownloadResultListener;
import unnamed.DownloadStartListener;
import unnamed.EffectItemAnimator;
import unnamed.Theme;
import unnamed.ThemeAdapter;

public class PaintThemePreviewActivity extends BaseActivity {

    /**
     * Read once in onCreate from AppUtils.currentTheme, which must be set before this activity
     * starts because its name, items and zip URL are used right away.
     */
    public Theme theme;
    public ThemeAdapter themeAdapter;
    public RecyclerView recyclerView;
    public TextView fabText;
    public GummyButton btnDownload;
    /**
     * Shared between the download and the extract task: each of them replaces this field, and each
     * dismisses whichever dialog it currently holds.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_preview);

        theme = AppUtils.currentTheme;
        AdsHandler.adsManager.loadNativeAd(findViewById(R.id.native_banner_ad_container));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(theme.getName());
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);

        // The action bar is not null here because the toolbar was installed on the line before;
        // its up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        recyclerView = findViewById(R.id.recyclerView);
        fabText = findViewById(R.id.fabText);
        btnDownload = findViewById(R.id.btnDownload);

        themeAdapter = new ThemeAdapter(this, theme.getItems());
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new EffectItemAnimator());
        recyclerView.setAdapter(themeAdapter);

        // Only these two exact names change the button label and, in the action below, start a
        // download; for any other theme the button does nothing.
        if(theme.getName().equals("Shapical Paint") || theme.getName().equals("Classic Paint")) {
            fabText.setText("Get");
        }

        btnDownload.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent ev) {
                if(theme.getName().equals("Shapical Paint") || theme.getName().equals("Classic Paint")) {
                    downloadTheme(theme.getZipUrl());

                }

            }
        });
    }

    public final void downloadTheme(String zipUrl) {
        // Acquired in onStart and released in both result callbacks, so the CPU stays on only
        // while the download runs.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());

        progressDialog = new ProgressDialog(this,R.style.MyDownloadAlertDialogStyle);
        progressDialog.setMessage("Downloading Theme Zip File");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // This later false call overrides the earlier true one, so the dialog opens as a
        // determinate bar out of 100.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);

        // The file name is everything after the last slash of the theme's zip URL, so a/b/c.zip
        // gives c.zip; with no slash, lastIndexOf returns -1 and the whole URL is used. The name
        // comes from the theme's URL rather than the zipUrl argument, and in the only call shown
        // the two are the same value.
        DownloadRequest request = DownloadManager.newBuilder(zipUrl, AdsHandler.getInstance().getPaintFolder(), theme.getZipUrl().substring(theme.getZipUrl().lastIndexOf("/") + 1))
                .build();

        request.setOnStartListener(new DownloadStartListener() {
            @Override
            public void onStart() {
                wakeLock.acquire();
                progressDialog.show();
            }
        });

        request.setOnPauseListener(new DownloadPauseListener() {
            @Override
            public void onPause() {
            }
        });

        request.setOnCancelListener(new DownloadCancelListener() {
        });

        request.setOnProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                // Multiplying by 100 in long arithmetic before dividing keeps whole percents
                // without overflow; for example, 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                // 12,000,000 = 25.
                long progressCal = (progress.bytesDownloaded * 100L / progress.totalBytes);
                progressDialog.setProgress((int) progressCal);
            }
        });

        request.setOnResultListener(new DownloadResultListener() {
            @Override
            public void onDownloadComplete() {
                // The lock is released and the dialog dismissed before extraction starts, because
                // ThemeExtractTask creates its own lock and dialog in onPreExecute.
                wakeLock.release();
                progressDialog.dismiss();
                Toast.makeText(PaintThemePreviewActivity.this, "Theme downloaded", Toast.LENGTH_SHORT).show();

                // The source path is rebuilt from the paint folder plus the same file name used
                // for the download, and that folder is also the target, so the entries are
                // extracted beside the zip.
                String path = AdsHandler.getInstance().getPaintFolder() + "/";
                new ThemeExtractTask(PaintThemePreviewActivity.this, path + theme.getZipUrl().substring(theme.getZipUrl().lastIndexOf("/") + 1), path).execute();
            }

            @Override
            public void onDownloadError(DownloadError error) {
                // The error path also releases the lock and dismisses the dialog, so the lock
                // taken in onStart is not still held after a failed download.
                wakeLock.release();
                progressDialog.dismiss();
                Toast.makeText(PaintThemePreviewActivity.this, "Download failed, please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Runs the extraction away from the UI thread: onPreExecute takes a wake lock and shows an
     * indeterminate dialog, doInBackground extracts, and onPostExecute releases the lock and
     * reports. As an inner class it writes the activity's progressDialog and calls the activity's
     * finish().
     */
    public class ThemeExtractTask extends AsyncTask<String, Integer, String> {

        public String zipPath, extractDir;
        public PowerManager.WakeLock wakeLock;
        public Context context;

        public ThemeExtractTask(Context context, String zipPath, String extractDir) {
            this.context = context;
            this.zipPath = zipPath;
            this.extractDir = extractDir;
        }

        @Override
        public String doInBackground(String... params) {
            // null once every entry is written, else the error that onPostExecute shows.
            return extractZip(new File(zipPath), new File(extractDir));
        }

        @Override
        public void onPostExecute(String s) {
            // The lock and dialog are released in both outcomes, but only success deletes the zip,
            // so a failed extraction leaves the zip on disk.
            wakeLock.release();
            progressDialog.dismiss();
            if (s != null) {
                Toast.makeText(context, "Download error: " + s, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Theme Extracted Successfully", Toast.LENGTH_SHORT).show();
                File file = new File(zipPath);
                if (file.exists()) {
                    file.delete();
                }
                AppUtils.themeDownloaded = true;
                AppUtils.themeUnlocked = true;
                AdsHandler.adsManager.showInterstitialAd();
                finish();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            progressDialog = new ProgressDialog(PaintThemePreviewActivity.this,R.style.MyDownloadAlertDialogStyle);
            progressDialog.setMessage("Extracting Zip File");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs on the caller's thread (the extract task's background thread), so the zip is extracted
     * before the task deletes it. Returns null, or the exception that ended the extraction as text.
     */
    public static String extractZip(final File zipFile, final File targetDirectory) {
        // A one-slot array lets the anonymous thread body hand its error back, because a captured
        // local variable must be effectively final.
        final String[] error = new String[1];
        Thread th = new Thread() {
            public void run() {
                try (ZipInputStream zis = new ZipInputStream(
                            new FileInputStream(zipFile))) {
                    ZipEntry ze;

                    String absolutePath = targetDirectory.getAbsolutePath() + "/";

                    int size;
                    byte[] buffer = new byte[4096];
                    while ((ze = zis.getNextEntry()) != null) {
                        // Each entry name is resolved under the target folder, and entries that
                        // climb out of it are skipped; for example, with target /data/paint, an
                        // entry named ../x resolves to /data/x and is not written.
                        File unzipFile = new File(absolutePath, ze.getName());
                        if (!isInsideDirectory(targetDirectory, unzipFile)) {
                            continue;
                        }
                        if (ze.isDirectory()) {
                            if (!unzipFile.exists()) {
                                // mkdirs also creates parents that the archive lists later or not at all.
                                unzipFile.mkdirs();
                            }
                        } else {
                            // Parents are created for files as well, because an archive may list a
                            // file before its directory entry or without one.
                            unzipFile.getParentFile().mkdirs();
                            try (FileOutputStream out = new FileOutputStream(unzipFile)) {
                                // read returns -1 at the end of the current entry rather than the
                                // end of the archive, so this loop copies exactly one entry.
                                while ((size = zis.read(buffer)) != -1) {
                                    out.write(buffer, 0, size);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including an I/O error from the canonical-path check, stops the
                    // loop with earlier entries already written, and the exception text becomes
                    // the returned error.
                    error[0] = String.valueOf(e);
                }
            }
        };
        th.run();
        return error[0];
    }

    /**
     * Canonical paths resolve .. segments and symlinks before the comparison, and a separator is
     * appended before startsWith so that a sibling such as /data/paint2 does not match
     * /data/paint.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, but true is returned for every item, which marks each one
        // as consumed.
        switch (item.getItemId()) {
            case (android.R.id.home):
                onBackPressed();
                break;
        }
        return true;
    }

}
