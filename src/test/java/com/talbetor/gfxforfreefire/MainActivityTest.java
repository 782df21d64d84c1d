/*
 * Drives MainActivity under Robolectric, with a shadow package manager and memory figures set
 * through Start.setMemory. Each test launches the activity, clicks buttons and waits with
 * Start.settle for BoostFragment's background work. It then checks the Boost texts and
 * progress-bar maxima, which package had its background processes ended, the Settings spinners and
 * the intent started for the game. Texts are caught as they change by watchers attached when the
 * Boost view is created, so values replaced later still count.
 */
package com.talbetor.gfxforfreefire;

import static com.talbetor.gfxforfreefire.Start.setMemory;
import static com.talbetor.gfxforfreefire.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package name of the game; the last two tests install it or leave it out to decide which
     * Settings button shows.
     */
    private static final String GAME = "com.dts.freefireth";
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    /** Every text the Boost screen's three TextViews took. */
    private final List<String> shown = new ArrayList<>();

    /**
     * Gives every test 200 MB total and 100 MB free before launch; boostCountsFreeRamAndApps
     * expects exactly these figures.
     */
    @Before
    public void memory() {
        setMemory(200, 100);
    }

    @After
    public void letThreadsEnd() throws InterruptedException {
        // Waits for threads still running BoostFragment code, so work started by one test does not
        // keep going while the next sets up.
        settle();
    }

    private MainActivity launch() {
        // Only created here, so the callbacks below are in place before start() carries out the
        // transaction committed in onCreate and the Boost view is made.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The false flag limits the callbacks to fragments of the activity's own manager, not
        // their child fragments.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Ids a view lacks are skipped, so a fragment without these TextViews records
                // nothing.
                for (int id : new int[] {R.id.totalram, R.id.freeram, R.id.prorunning})
                    if (v.findViewById(id) != null)
                        record((TextView) v.findViewById(id));
            }
        }, false);
        return controller.start().postCreate(null).resume().visible().get();
    }

    private void record(TextView view) {
        // Keeps the text the view had when created, then every later text, so a value such as
        // "Loading..." that is soon replaced is still seen.
        shown.add(view.getText().toString());
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
    }

    /**
     * Builds the minimum the shadow package manager needs: a package name, set on both objects,
     * and flags, where FLAG_SYSTEM marks a system app.
     */
    private static PackageInfo packageInfo(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }

    private MainActivity openSettings() {
        MainActivity activity = launch();
        activity.findViewById(R.id.setting).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void buttonsSwitchScreens() {
        MainActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.optimize));
        activity.findViewById(R.id.setting).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.optimize));
        assertNotNull(activity.findViewById(R.id.spinner1));
        activity.findViewById(R.id.boost).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.optimize));
    }

    @Test
    public void boostCountsFreeRamAndApps() throws InterruptedException {
        packages.installPackage(packageInfo("com.example.one", 0));
        packages.installPackage(packageInfo("com.example.two", 0));
        // Counted after the two installs but before launch, so it includes this app and anything
        // Robolectric installs; if it were 3, progressBar2's max would have to be 53.
        int count = app.getPackageManager().getInstalledApplications(0).size();
        MainActivity activity = launch();
        settle();
        assertTrue(shown.contains("Total RAM :200 MB"));
        assertTrue(shown.contains("Free RAM :100 MB"));
        assertTrue(shown.contains("Process running : " + count));
        // The first bar's max is total memory in MB, 200 from memory().
        assertEquals(200, ((ProgressBar) activity.findViewById(R.id.progressBar)).getMax());
        assertEquals(count + 50, ((ProgressBar) activity.findViewById(R.id.progressBar2)).getMax());
    }

    @Test
    public void optimizeEndsUserAppsOnlyAndReplaysMemory() throws InterruptedException {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        packages.installPackage(packageInfo("com.example.system", ApplicationInfo.FLAG_SYSTEM));
        MainActivity activity = launch();
        settle();
        activity.findViewById(R.id.optimize).performClick();
        settle();
        // Neither the system app nor this app had its processes ended.
        assertNull(shadowOf(manager).getBackgroundPackage());

        // A user app and new memory figures set the second click's effects apart from the first;
        // clearing shown keeps only texts from then on.
        packages.installPackage(packageInfo("com.example.user", 0));
        setMemory(300, 150);
        shown.clear();
        activity.findViewById(R.id.optimize).performClick();
        settle();
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses, and was
        // null above because it was never called.
        assertEquals("com.example.user", shadowOf(manager).getBackgroundPackage());
        assertTrue(shown.contains("Loading..."));
        assertTrue(shown.contains("Free RAM :150 MB"));
        assertTrue(shown.contains("Total RAM :300 MB"));
        // The count depends on what is installed, so any value from 1 to 10 is accepted.
        assertTrue(shown.stream().anyMatch(text -> text.matches("Running Process : ([1-9]|10)")));
    }

    @Test
    public void settingsListsHoldTheirArrays() {
        MainActivity activity = openSettings();
        // Spinners and arrays are paired by index, so both lists must keep the same order.
        int[] spinners = {R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5, R.id.spinner6};
        int[] arrays = {R.array.resolution, R.array.graphic, R.array.fps, R.array.style, R.array.shadow, R.array.graphics_api};
        for (int i = 0; i < spinners.length; i++) {
            Spinner spinner = activity.findViewById(spinners[i]);
            List<Object> items = new ArrayList<>();
            for (int j = 0; j < spinner.getCount(); j++)
                items.add(spinner.getItemAtPosition(j));
            assertEquals(Arrays.asList(activity.getResources().getStringArray(arrays[i])), items);
        }
    }

    @Test
    public void installedGameIsLaunched() {
        packages.installPackage(packageInfo(GAME, 0));
        ComponentName game = new ComponentName(GAME, GAME + ".Main");
        // Gives the game a MAIN/LAUNCHER activity, the entry a launch intent for the package
        // resolves to.
        packages.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, filter);
        MainActivity activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.run_game).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.install_app).getVisibility());
        activity.findViewById(R.id.run_game).performClick();
        // The shadow records started intents instead of running them, so the started component can
        // be checked.
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void missingGameOpensStoreOrWebPage() {
        MainActivity activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.install_app).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.run_game).getVisibility());
        activity.findViewById(R.id.install_app).performClick();
        // Without activity checks, Robolectric records the market intent even though nothing
        // handles it.
        assertEquals(Uri.parse("market://details?id=" + GAME), shadowOf(activity).getNextStartedActivity().getData());

        // With no store app to take the market link, the web listing opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GAME));
        // A made-up browser activity registered for exactly this web intent, so only the web link
        // can resolve.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = packages.addActivityIfNotPresent(new ComponentName("com.example.browser", "Browser"));
        packages.addResolveInfoForIntent(web, browser);
        // From here, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the market link fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.install_app).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
