/*
 * Holds launch and openBook, the helpers every test here uses, and a start test that prints the
 * toolbar title, the tabs and the book grid of a fresh launch. Both helpers idle the paused main
 * looper after acting, so posted work has run when they return. openBook needs an activity from
 * launch whose book grid is showing.
 */
package com.apps.mesfin.mybible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, and prints the first screen. Not part of the
 * default test run (its name ends in neither Test nor Tests); the README's start command runs it:
 * mvn -B -ntp -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the activity that the manifest names for the launcher, as the device's launcher does. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The same intent the launcher sends, so a manifest without a launcher entry for
        // MainActivity fails here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the book at this position of the grid, as a reader opens a book. */
    static void openBook(MainActivity activity, int position) {
        // The position is zero-based within whichever tab's books the grid shows.
        shadowOf((GridView) activity.findViewById(R.id.chapterGridView)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() {
        MainActivity activity = launch();
        System.out.println("Toolbar: " + activity.myToolbar.getTitle());
        for (int i = 0; i < activity.topTabLayout.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + activity.topTabLayout.getTabAt(i).getText());
        }
        GridView grid = activity.findViewById(R.id.chapterGridView);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("Book " + (i + 1) + ": " + grid.getItemAtPosition(i));
        }
    }
}
