/*
 * Checks the first screen after launch: the app name in the toolbar, two tabs with the old and new
 * labels, the 39-book grid showing with the book page hidden, the ad view from the layout and the
 * sound folder.
 */
package com.apps.mesfin.mybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts MainActivity on the old books' grid. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsOnTheOldBooksGrid() {
        MainActivity activity = StartApp.launch();

        assertEquals(activity.getString(R.string.app_name), activity.myToolbar.getTitle().toString());
        assertEquals(2, activity.topTabLayout.getTabCount());
        assertEquals(activity.getString(R.string.tab_old), activity.topTabLayout.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_new), activity.topTabLayout.getTabAt(1).getText().toString());
        GridView grid = activity.findViewById(R.id.chapterGridView);
        assertEquals(39, grid.getCount());
        assertEquals("ኦሪት ዘፍጥረት", grid.getItemAtPosition(0));
        // Position 38 is the last of the 39 old books.
        assertEquals("ትንቢተ ሚልክያ", grid.getItemAtPosition(38));
        assertEquals(View.VISIBLE, activity.chapterLayout.getVisibility());
        assertEquals(View.GONE, activity.booksLayout.getVisibility());
        // In this build AdView is the stub class, so this proves only that the layout inflates it.
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // The folder exists right after launch, before any sound is saved.
        assertTrue(activity.SDCardRootDir.isDirectory());
        assertTrue(activity.SDCardRootDir.getPath().endsWith("Music/BibleSound"));
    }
}
