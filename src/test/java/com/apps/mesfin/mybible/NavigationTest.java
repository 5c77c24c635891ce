/*
 * Checks the moves between the app's screens: the testament tabs, back from a book, the dashboard
 * of books and chapters, search in the page, the about dialog, go home and exit. Menu actions go
 * through the toolbar's menu by id and then idle the paused main looper. FindRecordingWebView,
 * registered through @Config for every test here, replaces WebView's find calls with entries in a
 * static list. That list is shared by all tests in the class, so the search test clears it before
 * use.
 */
package com.apps.mesfin.mybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Tabs, back, dashboard, search, about, go home and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NavigationTest.FindRecordingWebView.class)
public class NavigationTest {

    /** Robolectric's WebView finds nothing; this one records the find calls that search makes. */
    @Implements(WebView.class)
    public static class FindRecordingWebView extends ShadowWebView {
        /**
         * Static so a test reads it without reaching the shadow instance; every WebView of every
         * test in the class adds to it.
         */
        static final List<String> finds = new ArrayList<>();

        @Implementation
        protected void findAllAsync(String find) {
            // Recorded as "all " plus the text, so the order of calls can be compared as one list.
            finds.add("all " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            finds.add("next " + forward);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menu(MainActivity activity, int id) {
        // performIdentifierAction returns false when no item has that id, so a missing menu entry
        // fails here.
        assertTrue(activity.myToolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private static MainActivity launchAndOpenBook(int tab, int book) {
        MainActivity activity = StartApp.launch();
        // The tab is chosen first, so the grid holds that tab's books when openBook taps a
        // position.
        activity.topTabLayout.getTabAt(tab).view.performClick();
        StartApp.openBook(activity, book);
        return activity;
    }

    private static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.chapterGridView);
    }

    @Test
    public void tabsSwitchTheListsAndReselectingGoesBackToTheGrid() {
        // Tab 1 is the New Testament; testimonyCode is 2 there and 1 on tab 0.
        MainActivity activity = launchAndOpenBook(1, 0);
        assertEquals(View.VISIBLE, activity.booksLayout.getVisibility());
        // Reselecting the tab while a book is open goes back to its grid.
        activity.topTabLayout.getTabAt(1).view.performClick();
        idle();
        assertEquals(View.GONE, activity.booksLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.chapterLayout.getVisibility());
        assertEquals(27, grid(activity).getCount());
        assertEquals("የማቴዎስ ወንጌል", grid(activity).getItemAtPosition(0));
        assertEquals(2, activity.testimonyCode);

        activity.topTabLayout.getTabAt(0).view.performClick();
        idle();
        assertEquals(39, grid(activity).getCount());
        assertEquals(1, activity.testimonyCode);
    }

    @Test
    public void backFromABookShowsTheGridAndClosesSearch() {
        MainActivity activity = launchAndOpenBook(0, 0);
        menu(activity, R.id.navigation_search);

        activity.backSpace.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.chapterLayout.getVisibility());
        assertEquals(View.GONE, activity.booksLayout.getVisibility());
        assertEquals(View.GONE, activity.searchInputLayout.getVisibility());
        // Tests show the search item enabled only with a book open and the search bar closed.
        assertFalse(activity.searchMenuItem.isEnabled());
        assertEquals(activity.getString(R.string.app_name), activity.myToolbar.getTitle().toString());
    }

    @Test
    public void dashboardOpensABooksChaptersAndAChapterInTheNewTestament() {
        MainActivity activity = StartApp.launch();
        menu(activity, R.id.navigation_dashboard);
        assertEquals(View.VISIBLE, activity.dashboardLayout.getVisibility());
        assertEquals(View.GONE, activity.homeLayout.getVisibility());
        int cells = 0;
        for (int i = 0; i < activity.tableDashboard.getChildCount(); i++) {
            int inRow = ((TableRow) activity.tableDashboard.getChildAt(i)).getChildCount();
            // At most four books a row: 66 books make 17 rows, the last holding only two.
            assertTrue(inRow <= 4);
            cells += inRow;
        }
        assertEquals(66, cells);

        // Book 66 is index 65 = 16 × 4 + 1, so row 16, cell 1.
        View revelation = ((TableRow) activity.tableDashboard.getChildAt(16)).getChildAt(1);
        // Each cell holds its label as child 1.
        TextView label = (TextView) ((ViewGroup) revelation).getChildAt(1);
        assertEquals("የዮሐንስ ራእይ", label.getText().toString());
        assertEquals(Typeface.BOLD, label.getTypeface().getStyle());
        revelation.performClick();
        assertEquals(View.VISIBLE, activity.dashboardForOneBookLayout.getVisibility());
        assertEquals("የዮሐንስ ራእይ", activity.titleOfWholeChapter.getText().toString());
        TableLayout chapters = activity.tableChpater;
        // Revelation's 22 chapters at eight a row give rows of 8, 8 and 6.
        assertEquals(3, chapters.getChildCount());
        assertEquals(8, ((TableRow) chapters.getChildAt(0)).getChildCount());
        assertEquals(6, ((TableRow) chapters.getChildAt(2)).getChildCount());

        activity.backToBooks.performClick();
        assertEquals(View.VISIBLE, activity.dashboardLayout.getVisibility());
        assertEquals(View.GONE, activity.dashboardForOneBookLayout.getVisibility());

        // The dashboard table was just reshown, so the book is tapped again to rebuild the chapter
        // rows in the same table.
        revelation.performClick();
        ((TableRow) chapters.getChildAt(1)).getChildAt(4).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.booksLayout.getVisibility());
        assertEquals("የዮሐንስ ራእይ", activity.myToolbar.getTitle().toString());
        assertEquals("file:///android_asset/new/body_revelation.html#13", shadowOf(activity.myWebView).getLastLoadedUrl());
        assertEquals(12, activity.selectedChapter);
    }

    @Test
    public void searchOpensFindsStepsAndCloses() {
        MainActivity activity = launchAndOpenBook(0, 0);
        // Clears entries left by earlier tests in the class.
        FindRecordingWebView.finds.clear();
        menu(activity, R.id.navigation_search);
        assertEquals(View.VISIBLE, activity.searchInputLayout.getVisibility());
        assertFalse(activity.searchMenuItem.isEnabled());

        activity.searchInput.setText("ምዕራፍ");
        activity.nextButton.performClick();
        activity.backButton.performClick();
        // One findAllAsync for the typed text comes before one forward and one backward findNext,
        // in that order.
        assertEquals(List.of("all ምዕራፍ", "next true", "next false"), FindRecordingWebView.finds);

        activity.closeButton.performClick();
        assertEquals(View.GONE, activity.searchInputLayout.getVisibility());
        // Closing clears the typed text as well as hiding the bar.
        assertEquals("", activity.searchInput.getText().toString());
        assertTrue(activity.searchMenuItem.isEnabled());
    }

    @Test
    public void aboutShowsTheAboutTextWithItsLink() {
        MainActivity activity = StartApp.launch();
        menu(activity, R.id.about_sys);
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // android.R.id.message is where the framework alert dialog shows its message text.
        TextView message = about.findViewById(android.R.id.message);
        assertEquals(activity.getText(R.string.content_about).toString(), message.getText().toString());
        // LinkMovementMethod makes the one URLSpan in the text respond to taps.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
    }

    @Test
    public void goHomeReturnsToTheOldBooksAndHidesSearch() {
        MainActivity activity = launchAndOpenBook(1, 3);
        menu(activity, R.id.navigation_search);

        // From tab 1 with search open, go home must select tab 0 and close both the book and
        // search.
        menu(activity, R.id.go_home);
        assertEquals(0, activity.topTabLayout.getSelectedTabPosition());
        assertEquals(39, grid(activity).getCount());
        assertEquals(View.VISIBLE, activity.chapterLayout.getVisibility());
        assertEquals(View.GONE, activity.booksLayout.getVisibility());
        assertEquals(View.GONE, activity.searchInputLayout.getVisibility());
        assertEquals(activity.getString(R.string.app_name), activity.myToolbar.getTitle().toString());
    }

    @Test
    public void exitFinishesTheActivity() {
        MainActivity activity = StartApp.launch();
        menu(activity, R.id.exit_sys);
        // isFinishing is true once finish has been called.
        assertTrue(activity.isFinishing());
    }
}
