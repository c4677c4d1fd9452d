/*
 * Tests SelectSmokeEffectActivity's theme lists in smoke and paint modes, the store tabs built
 * from the server's catalogue, and the downloads started from the two preview screens. Before each
 * test a local HttpServer serves files from stubs/theme-server, which extraFiles can override per
 * path, and AppUtils.themeServerUrl is pointed at it. AppUtils holds static state that the screens
 * share, so reset restores every field the tests touch. Loading and downloading finish on other
 * threads and post their results back, so await polls a condition while idling the main looper.
 */
package belvotia.smokeeffect.activities;

import static belvotia.smokeeffect.TestViews.idle;
import static belvotia.smokeeffect.TestViews.latestDialog;
import static belvotia.smokeeffect.TestViews.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.Theme;
import unnamed.ThemeAdapter;

/** The theme lists, the stores and both previews, against a theme server on 127.0.0.1 serving stubs/theme-server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    /**
     * Started anew before every test and stopped after it.
     */
    private HttpServer server;
    /**
     * Bodies served in place of disk files, keyed by the request path without its leading slash,
     * e.g. "zips/broken.zip".
     */
    private final Map<String, byte[]> extraFiles = new HashMap<>();
    /**
     * Counts every request the server handles, so a test can prove that a screen made no network
     * call.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back when building the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Dropping the leading slash makes the path resolve under stubs/theme-server and match
            // the extraFiles keys.
            String path = exchange.getRequestURI().getPath().substring(1);
            File file = new File("stubs/theme-server", path);
            // extraFiles wins over disk; a path found in neither gives null, which becomes a 404
            // with no body (length -1).
            byte[] body = extraFiles.containsKey(path) ? extraFiles.get(path) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The trailing slash lets screens and tests append relative paths such as
        // "zips/cool_smoke.zip".
        AppUtils.themeServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void reset() {
        server.stop(0);
        AppUtils.themeServerUrl = null;
        AppUtils.isSmokeMode = false;
        // These fields are static, so without resetting them one test's mode, themes or flags
        // would carry into the next.
        AppUtils.selectedTheme = AppUtils.currentTheme = null;
        AppUtils.restartPending = AppUtils.themeDownloaded = AppUtils.themeUnlocked = false;
        AppUtils.themeGroups = new ArrayList<>();
        AppUtils.folderNames.clear();
    }

    private static void await(BooleanSupplier done, boolean idleMain) throws InterruptedException {
        // Polls every 10 ms for up to 10 s and fails with "timed out" once the deadline passes;
        // with idleMain set it also runs queued main-looper work each round, which results posted
        // to the main thread need.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (idleMain)
                idle();
        }
    }

    private static ActivityController<SelectSmokeEffectActivity> openList(boolean smoke) throws InterruptedException {
        AppUtils.isSmokeMode = smoke;
        ActivityController<SelectSmokeEffectActivity> list = Robolectric.buildActivity(SelectSmokeEffectActivity.class).setup().visible();
        // pagerAdapter is set only once the list has built its tabs, and that includes fetching
        // the catalogue for the store tab.
        await(() -> list.get().pagerAdapter != null, true);
        return list;
    }

    private static List<String> tabTitles(SelectSmokeEffectActivity list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.pagerAdapter.getCount(); i++)
            titles.add(((TextView) list.tabLayout.getTabAt(i)).getText().toString());
        return titles;
    }

    /** The grid of the tab with that title, shown and laid out. */
    private static RecyclerView tabGrid(SelectSmokeEffectActivity list, String title) {
        int position = tabTitles(list).indexOf(title);
        // Switching without smooth scrolling and then idling makes the pager create that page's
        // fragment, so getPage(position).getView() returns the page's grid.
        list.viewPager.setCurrentItem(position, false);
        idle();
        RecyclerView grid = (RecyclerView) ((FragmentPagerItemAdapter) list.pagerAdapter).getPage(position).getView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** Taps the store tile at that position and starts the preview it asked for. */
    private static <T extends Activity> T openFromStore(SelectSmokeEffectActivity list, String store, int position, Class<T> preview) {
        tabGrid(list, store).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tile's click only records the started intent; the preview is then built from that
        // same intent, so it gets exactly the extras the list sent.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(preview.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(preview, started).setup().get();
        idle();
        return activity;
    }

    /** The preview of a theme that is not in the catalogue, its zip on the test server. */
    private static <T extends Activity> T previewOf(Class<T> screen, String name, String zip) {
        // The theme has no preview images, and its download URL points at the test server; the
        // smoke preview is handed it through AppUtils.selectedTheme and the paint preview through
        // AppUtils.currentTheme.
        Theme theme = new Theme(name, AppUtils.themeServerUrl + zip, new ArrayList<>());
        if (screen == SmokeThemePreviewActivity.class)
            AppUtils.selectedTheme = theme;
        else
            AppUtils.currentTheme = theme;
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.fabText)).getText().toString();
    }

    private static void tapDownload(Activity activity) {
        activity.findViewById(R.id.btnDownload).performClick();
    }

    @Test
    public void smokeListShowsOneTabPerGroupFolderAndTheStore() throws Exception {
        // Creates two Fire items and one Ice item under the smoke folder, each holding the four
        // files an item has; the list makes one tab per group folder and fills its grid with each
        // item's thumb.png.
        File folder = new File(AdsHandler.getInstance().getSmokeFolder());
        for (String item : new String[]{"Fire/1", "Fire/2", "Ice/1"}) {
            File dir = new File(folder, item);
            dir.mkdirs();
            for (String name : new String[]{"bg.png", "thumb.png", "pre_text_1.png", "post_text_1.png"})
                new File(dir, name).createNewFile();
        }
        SelectSmokeEffectActivity list = openList(true).get();
        assertEquals("Select Smoke Effect", title(list));
        // Compared as sets because folder listing order is not fixed, while the store tab is
        // checked to come last at index 2.
        assertEquals(new HashSet<>(Arrays.asList("Fire", "Ice", "Smoke Store")), new HashSet<>(tabTitles(list)));
        assertEquals("Smoke Store", tabTitles(list).get(2));

        ThemeAdapter fire = (ThemeAdapter) tabGrid(list, "Fire").getAdapter();
        // ThemeAdapter.items holds full thumbnail paths, e.g. folder + "/Fire/1/thumb.png".
        assertEquals(new HashSet<>(Arrays.asList(folder + "/Fire/1/thumb.png", folder + "/Fire/2/thumb.png")), new HashSet<>(fire.items));
        assertEquals(1, tabGrid(list, "Ice").getAdapter().getItemCount());
    }

    @Test
    public void paintListOfAnEmptyFolderHasOnlyItsStore() throws Exception {
        // No group folders are created here, so the store tab is the only one.
        SelectSmokeEffectActivity list = openList(false).get();
        assertEquals("Select Paint Art", title(list));
        assertEquals(Arrays.asList("Paint Store"), tabTitles(list));
    }

    @Test
    public void storeTabsListTheCatalogueAndOpenTheTappedThemesPreview() throws Exception {
        SelectSmokeEffectActivity smoke = openList(true).get();
        RecyclerView store = tabGrid(smoke, "Smoke Store");
        // The catalogue lists three smoke themes, and position 1 is Shape Smoke.
        assertEquals(3, store.getAdapter().getItemCount());
        assertEquals("Shape Smoke", ((TextView) store.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_theme_name)).getText());
        SmokeThemePreviewActivity smokePreview = openFromStore(smoke, "Smoke Store", 1, SmokeThemePreviewActivity.class);
        assertEquals("Shape Smoke", title(smokePreview));
        assertEquals("Get", label(smokePreview));
        // Preview images come as full URLs under the server base.
        assertEquals(Arrays.asList(AppUtils.themeServerUrl + "preview/shape_smoke_1.png", AppUtils.themeServerUrl + "preview/shape_smoke_2.png"),
                ((ThemeAdapter) ((RecyclerView) smokePreview.findViewById(R.id.recyclerView)).getAdapter()).items);

        PaintThemePreviewActivity paintPreview = openFromStore(openList(false).get(), "Paint Store", 1, PaintThemePreviewActivity.class);
        assertEquals("Classic Paint", title(paintPreview));
        assertEquals("Get", label(paintPreview));
    }

    @Test
    public void smokeDownloadExtractsIntoTheSmokeFolderAndTheListShowsTheNewGroup() throws Exception {
        ActivityController<SelectSmokeEffectActivity> list = openList(true);
        SmokeThemePreviewActivity preview = openFromStore(list.get(), "Smoke Store", 0, SmokeThemePreviewActivity.class);
        tapDownload(preview);
        // The preview finishes only after extraction has succeeded; by then the progress dialog
        // must be dismissed.
        await(preview::isFinishing, true);
        assertFalse(((ProgressDialog) latestDialog()).isShowing());
        assertEquals("Theme Extracted Successfully", latestToast());
        File folder = new File(AdsHandler.getInstance().getSmokeFolder());
        // The zip unpacks into a group folder named after the theme, and the downloaded zip itself
        // is removed.
        assertTrue(new File(folder, "Cool Smoke/2/post_text_1.png").isFile());
        assertFalse(new File(folder, "cool_smoke.zip").exists());
        assertTrue(AppUtils.themeDownloaded);

        // Pausing and resuming after a download makes the list start a new copy of itself and
        // finish, with restartPending false afterwards; building the started intent shows the new
        // Cool Smoke tab ahead of the store.
        list.pause().resume();
        assertFalse(AppUtils.restartPending);
        Intent again = shadowOf(list.get()).getNextStartedActivity();
        assertTrue(list.get().isFinishing());
        SelectSmokeEffectActivity reloaded = Robolectric.buildActivity(SelectSmokeEffectActivity.class, again).setup().get();
        await(() -> reloaded.pagerAdapter != null, true);
        assertEquals(Arrays.asList("Cool Smoke", "Smoke Store"), tabTitles(reloaded));
    }

    @Test
    public void smokeDownloadThatTheServerRefusesExtractsNothing() throws Exception {
        // zips/missing.zip is neither on disk nor in extraFiles, so the server answers 404.
        SmokeThemePreviewActivity preview = previewOf(SmokeThemePreviewActivity.class, "Other Smoke", "zips/missing.zip");
        assertEquals("Coming Soon", label(preview));
        tapDownload(preview);
        await(() -> latestToast() != null, true);
        assertTrue(latestToast().startsWith("Download failed, "));
        assertFalse(latestDialog().isShowing());
        assertFalse(preview.isFinishing());
        // A failed download leaves the smoke folder empty and the preview open.
        assertEquals(0, new File(AdsHandler.getInstance().getSmokeFolder()).list().length);
    }

    @Test
    public void paintDownloadExtractsIntoThePaintFolder() throws Exception {
        PaintThemePreviewActivity preview = openFromStore(openList(false).get(), "Paint Store", 0, PaintThemePreviewActivity.class);
        File folder = new File(AdsHandler.getInstance().getPaintFolder());
        extractAndClose(preview, new File(folder, "Shapical Paint/1/thumb.png"));
        assertFalse(new File(folder, "shapical_paint.zip").exists());
        // A successful paint download sets both flags.
        assertTrue(AppUtils.themeDownloaded && AppUtils.themeUnlocked);
    }

    /** Taps download, waits for the preview to close: by then extraction has written the file it writes last. */
    private static void extractAndClose(PaintThemePreviewActivity preview, File last) throws InterruptedException {
        tapDownload(preview);
        await(preview::isFinishing, true);
        assertEquals("Theme Extracted Successfully", latestToast());
        assertTrue(last.isFile());
    }

    @Test
    public void aTruncatedZipSaysSoAndMarksNoThemeDownloaded() throws Exception {
        // The first half of a real zip serves as a truncated archive at zips/broken.zip.
        byte[] whole = Files.readAllBytes(new File("stubs/theme-server/zips/cool_smoke.zip").toPath());
        extraFiles.put("zips/broken.zip", Arrays.copyOf(whole, whole.length / 2));
        Activity smoke = previewOf(SmokeThemePreviewActivity.class, "Cool Smoke", "zips/broken.zip");
        Activity paint = previewOf(PaintThemePreviewActivity.class, "Classic Paint", "zips/broken.zip");
        // Both previews are tried against the same bad zip; ShadowToast.reset clears the earlier
        // toast, so the second wait matches only the paint preview's error.
        for (Activity preview : new Activity[]{smoke, paint}) {
            ShadowToast.reset();
            tapDownload(preview);
            await(() -> latestToast() != null && latestToast().startsWith("Download error: "), true);
            assertFalse(preview.isFinishing());
            assertFalse(AppUtils.themeDownloaded || AppUtils.themeUnlocked || AppUtils.restartPending);
        }
    }

    @Test
    public void paintZipEntriesOutsideTheFolderAreSkipped() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // "../escaped.png" points above the paint folder, while the other entries form group
            // Evil with item 1 holding bg.png; directory entries get no bytes.
            for (String name : new String[]{"../escaped.png", "Evil/", "Evil/1/", "Evil/1/bg.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.endsWith("/") ? new byte[0] : new byte[]{1, 2, 3});
            }
        }
        extraFiles.put("zips/evil.zip", bytes.toByteArray());
        PaintThemePreviewActivity preview = previewOf(PaintThemePreviewActivity.class, "Classic Paint", "zips/evil.zip");
        File folder = new File(AdsHandler.getInstance().getPaintFolder());
        // Evil/1/bg.png is the last entry, so once the preview closes, extraction is over and the
        // escaped file's absence is final.
        extractAndClose(preview, new File(folder, "Evil/1/bg.png"));
        // "../escaped.png" would resolve into the paint folder's parent.
        assertFalse(new File(folder.getParentFile(), "escaped.png").exists());
    }

    @Test
    public void paintThemesOtherThanTheTwoNamedOnesDoNotDownload() throws Exception {
        // The URL names a real zip, so nothing being fetched shows that the theme name alone
        // blocks the download.
        PaintThemePreviewActivity preview = previewOf(PaintThemePreviewActivity.class, "Other Paint", "zips/classic_paint.zip");
        assertEquals("Coming Soon", label(preview));
        tapDownload(preview);
        // There is no finish or toast to wait for, so a fixed 200 ms sleep gives any background
        // download time to reach the server before requests is counted and the missing progress
        // dialog is checked.
        Thread.sleep(200);
        idle();
        assertEquals(0, requests.get());
        assertNull(latestDialog());
    }
}
