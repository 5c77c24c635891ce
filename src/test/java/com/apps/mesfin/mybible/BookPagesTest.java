/*
 * Checks what opening a book shows and how the chapter spinner moves it. Opening sets the title
 * and toolbar, fills the spinner with one entry per chapter and loads the book's asset page at
 * anchor #1. A spinner change reloads the page at the chapter's anchor and rebuilds the sound
 * controls for the current network. The last test reads every page named in MainActivity.filesOld
 * and filesNew and checks that it holds its book's last chapter id.
 */
package com.apps.mesfin.mybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A book opens at chapter 1, and the spinner moves the page to a chapter. */
@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {

    @Test
    public void openingGenesisShowsItsFirstChapter() {
        MainActivity activity = StartApp.launch();
        StartApp.openBook(activity, 0);

        assertEquals("ኦሪት ዘፍጥረት", activity.textViewTitle.getText().toString());
        assertEquals("ኦሪት ዘፍጥረት", activity.myToolbar.getTitle().toString());
        assertEquals(50, activity.chapterSpinner.getCount());
        assertEquals("ምዕራፍ 1", activity.chapterSpinner.getItemAtPosition(0));
        assertEquals("ምዕራፍ 50", activity.chapterSpinner.getItemAtPosition(49));
        // Spinner position 0 loads anchor #1: the anchor is the position plus one.
        assertEquals("file:///android_asset/old/body_genesis.html#1", shadowOf(activity.myWebView).getLastLoadedUrl());
        assertTrue(activity.searchMenuItem.isEnabled());
    }

    @Test
    public void choosingAChapterOfANewBookMovesThePageAndRebuildsTheAudio() {
        MainActivity activity = StartApp.launch();
        activity.topTabLayout.getTabAt(1).view.performClick();
        // Position 26 of the New Testament grid is the book whose page is body_revelation.html.
        StartApp.openBook(activity, 26);
        assertEquals(View.VISIBLE, activity.groupButtonDownload.getVisibility());
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after opening, so only the spinner change can bring up the
        // connect controls.
        shadowOf(network).setActiveNetworkInfo(null);

        activity.chapterSpinner.setSelection(21);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("file:///android_asset/new/body_revelation.html#22", shadowOf(activity.myWebView).getLastLoadedUrl());
        // selectedChapter keeps the zero-based position: 21 for anchor #22.
        assertEquals(21, activity.selectedChapter);
        assertEquals(View.GONE, activity.groupButtonDownload.getVisibility());
        assertEquals(View.VISIBLE, activity.groupButtonConnect.getVisibility());
    }

    @Test
    public void everyBookNamesAPageHoldingItsLastChapter() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        String[][][] lists = {MainActivity.filesOld, MainActivity.filesNew};
        String[] folders = {"old/", "new/"};
        for (int list = 0; list < 2; list++) {
            for (String[] book : lists[list]) {
                // book[0] is the page's path under old/ or new/; a page that is missing makes open
                // throw IOException and fail the test.
                try (InputStream page = assets.open(folders[list] + book[0])) {
                    String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                    // book[0] as the message names the page that lacks the id given in book[1].
                    assertTrue(book[0], html.contains("id=\"" + book[1] + "\""));
                }
            }
        }
    }
}
