/*
 * Builds a tabbed theme picker from theme folders on storage. onCreate titles the toolbar and
 * starts one of two background tasks depending on AppUtils.isSmokeMode: SmokeEffectLoadTask scans
 * the smoke folder into themeGroups, and PaintArtLoadTask scans the paint folder into pageTabs.
 * Each top-level folder becomes a ThemeGroup and each of its subfolders a ThemeItem. The task's
 * onPostExecute stores the groups in AppUtils and builds one tab per group plus a trailing store
 * tab. onResume restarts the activity when AppUtils.restartPending is set, so a freshly extracted
 * theme is picked up by a new scan.
 */
package belvotia.smokeeffect.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.util.ArrayList;

import unnamed.ThemeGroup;
import unnamed.BaseActivity;
import unnamed.ThemeItem;
import unnamed.AppUtils;
import unnamed.ThemeGroupFragment;
import unnamed.PaintArtFragment;
import unnamed.SmokeStoreFragment;

public class SelectSmokeEffectActivity extends BaseActivity {

    /**
     * Visible while a load task runs and hidden once the tabs are built.
     */
    public LinearLayout loadingView;
    public FragmentPagerItems helper;
    public FragmentPagerItemAdapter pagerAdapter;

    public ViewPager viewPager;
    public SmartTabLayout tabLayout;

    /**
     * Filled only by SmokeEffectLoadTask on its worker thread and read in its onPostExecute. It is
     * cleared in onCreate, so each new instance starts empty.
     */
    public ArrayList<ThemeGroup> themeGroups = new ArrayList<>();
    /**
     * Plays the same role as themeGroups for PaintArtLoadTask. Only one of the two lists is filled
     * per mode; the other stays empty.
     */
    public ArrayList<ThemeGroup> pageTabs = new ArrayList<>();

    public LottieAnimationView loadingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_smoke_effect);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        if (AppUtils.isSmokeMode)
            toolbar.setTitle("Select Smoke Effect");
        else
            toolbar.setTitle("Select Paint Art");
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        // Set on every onCreate, so after an onResume restart it points at the new instance.
        AppUtils.currentActivity = this;

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.viewpagertab);
        loadingView = findViewById(R.id.loadingView);
        themeGroups.clear();
        pageTabs.clear();
        // Tabs stay hidden until onPostExecute has attached the adapter, so no empty tab strip
        // shows during the scan.
        tabLayout.setVisibility(View.GONE);
        loadingAnimation = findViewById(R.id.animation_view);
        loadingAnimation.setAnimation("list_loading.json");
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
        // The mode is read once here. The chosen task decides which folder is scanned, which list
        // is filled and which store tab ends the row.
        if (AppUtils.isSmokeMode)
            new SmokeEffectLoadTask().execute();
        else
            new PaintArtLoadTask().execute();
    }

    /**
     * Scans the smoke folder off the UI thread. Only onPreExecute and onPostExecute, which run on
     * the UI thread, touch views.
     */
    public class SmokeEffectLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Plain files among the group and item folders are skipped. Any exception,
                // including a missing or unreadable folder, ends the scan silently. Groups already
                // added are kept and shown.
                File[] mainDirectory = new File(AdsHandler.getInstance().getSmokeFolder()).listFiles();
                // Example: a smoke folder holding Fire/, Neon/ and notes.txt yields the groups
                // Fire and Neon; notes.txt is skipped.
                for (int i = 0; i < mainDirectory.length; i++) {
                    if (!mainDirectory[i].isDirectory())
                        continue;
                    ThemeGroup themeGroup = new ThemeGroup();
                    themeGroup.setName(mainDirectory[i].getName());
                    AppUtils.registerFolder(mainDirectory[i].getName());
                    File[] subFolders = mainDirectory[i].listFiles();
                    // The count covers every entry in the group folder, plain files included,
                    // while only subfolders become items below.
                    themeGroup.setItemCount(subFolders.length);
                    ArrayList<ThemeItem> themeItems = new ArrayList<>();
                    for (int j = 0; j < subFolders.length; j++) {
                        if (!subFolders[j].isDirectory())
                            continue;
                        ThemeItem item = new ThemeItem();
                        ArrayList<String> preTexts = new ArrayList<>();
                        ArrayList<String> postTexts = new ArrayList<>();
                        item.setName(subFolders[j].getName());
                        // Files are sorted by substring tests on the full path text, e.g. bg.png
                        // sets the background and pre_text1.png joins preTexts. A file can match
                        // several tests. For bg and thumb a later match replaces an earlier one.
                        // Every pre_text and post_text match is kept, in the order listFiles
                        // returns them.
                        for (int k = 0; k < subFolders[j].listFiles().length; k++) {
                            if (subFolders[j].listFiles()[k].toString().contains("bg"))
                                item.setBackground(subFolders[j].listFiles()[k].toString());
                            if (subFolders[j].listFiles()[k].toString().contains("thumb"))
                                item.setThumb(subFolders[j].listFiles()[k].toString());
                            if (subFolders[j].listFiles()[k].toString().contains("pre_text"))
                                preTexts.add(subFolders[j].listFiles()[k].toString());
                            if (subFolders[j].listFiles()[k].toString().contains("post_text"))
                                postTexts.add(subFolders[j].listFiles()[k].toString());
                        }
                        item.setPreTexts(preTexts);
                        item.setPostTexts(postTexts);
                        themeItems.add(item);
                    }
                    themeGroup.setItems(themeItems);
                    themeGroups.add(themeGroup);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The groups reach AppUtils before any tab exists; each tab itself receives only its
            // folder name under AppUtils.folderKey.
            AppUtils.storeThemeGroups(themeGroups);
            helper = new FragmentPagerItems(SelectSmokeEffectActivity.this);
            if (themeGroups != null && themeGroups.size() > 0) {
                // Tab order follows scan order, with one ThemeGroupFragment per group titled with
                // its folder name. For example, groups Fire and Neon give the tabs Fire, Neon,
                // Smoke Store.
                for (int i = 0; i < themeGroups.size(); i++) {
                    Bundler args = new Bundler();
                    args.putString(AppUtils.folderKey, themeGroups.get(i).getName());
                    helper.add(FragmentPagerItem.of(themeGroups.get(i).getName(), ThemeGroupFragment.class, args.get()));
                }
            }
            // The store tab is added in every case, so when no groups were found it is the only
            // tab.
            helper.add(FragmentPagerItem.of("Smoke Store", SmokeStoreFragment.class));
            pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), helper);
            viewPager.setAdapter(pagerAdapter);
            loadingView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            // Attached after setAdapter, so the strip takes its titles from the finished item
            // list.
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * Mirrors SmokeEffectLoadTask but reads the paint folder, fills pageTabs and ends with a Paint
     * Store tab backed by PaintArtFragment.
     */
    public class PaintArtLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                File[] mainDirectory = new File(AdsHandler.getInstance().getPaintFolder()).listFiles();
                for (int i = 0; i < mainDirectory.length; i++) {
                    if (!mainDirectory[i].isDirectory())
                        continue;
                    ThemeGroup themeGroup = new ThemeGroup();
                    themeGroup.setName(mainDirectory[i].getName());
                    AppUtils.registerFolder(mainDirectory[i].getName());
                    File[] subFolders = mainDirectory[i].listFiles();
                    themeGroup.setItemCount(subFolders.length);
                    ArrayList<ThemeItem> themeItems = new ArrayList<>();
                    for (int j = 0; j < subFolders.length; j++) {
                        if (!subFolders[j].isDirectory())
                            continue;
                        ThemeItem item = new ThemeItem();
                        ArrayList<String> preTexts = new ArrayList<>();
                        ArrayList<String> postTexts = new ArrayList<>();
                        item.setName(subFolders[j].getName());
                        for (int k = 0; k < subFolders[j].listFiles().length; k++) {
                            if (subFolders[j].listFiles()[k].toString().contains("bg"))
                                item.setBackground(subFolders[j].listFiles()[k].toString());
                            if (subFolders[j].listFiles()[k].toString().contains("thumb"))
                                item.setThumb(subFolders[j].listFiles()[k].toString());
                            if (subFolders[j].listFiles()[k].toString().contains("pre_text"))
                                preTexts.add(subFolders[j].listFiles()[k].toString());
                            if (subFolders[j].listFiles()[k].toString().contains("post_text"))
                                postTexts.add(subFolders[j].listFiles()[k].toString());
                        }
                        item.setPreTexts(preTexts);
                        item.setPostTexts(postTexts);
                        themeItems.add(item);
                    }
                    themeGroup.setItems(themeItems);
                    pageTabs.add(themeGroup);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppUtils.storeThemeGroups(pageTabs);
            helper = new FragmentPagerItems(SelectSmokeEffectActivity.this);
            if (pageTabs != null && pageTabs.size() > 0) {
                for (int i = 0; i < pageTabs.size(); i++) {
                    Bundler args = new Bundler();
                    args.putString(AppUtils.folderKey, pageTabs.get(i).getName());
                    helper.add(FragmentPagerItem.of(pageTabs.get(i).getName(), ThemeGroupFragment.class, args.get()));
                }
            }
            helper.add(FragmentPagerItem.of("Paint Store", PaintArtFragment.class));
            pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), helper);
            viewPager.setAdapter(pagerAdapter);
            loadingView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setViewPager(viewPager);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            onBackPressed();
        // Returns true for every item. Only home acts, by going back.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by SmokeThemePreviewActivity after a theme is extracted. Clearing it before
        // relaunching stops the new instance's onResume from restarting again. The same intent is
        // started, and its onCreate rescans the folders.
        if (AppUtils.restartPending) {
            AppUtils.restartPending = false;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
