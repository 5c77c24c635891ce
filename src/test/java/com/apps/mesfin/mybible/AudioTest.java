/*
 * Drives MainActivity's chapter sound under Robolectric: a file saved in SDCardRootDir plays
 * through the local controls, a URL streams through the after-download controls and is queued to
 * DownloadManager, and with no network the connect button shows a dialog. ShadowMediaPlayer media
 * info, registered per data source, sets each sound's length and preparation delay. It must be
 * registered before the app hands that source to a player, so streamGenesis runs before launch and
 * saveGenesis2 before the chapter opens. The create listener records every player so a test can
 * check the newest one. The main looper is paused, so nothing posted runs until idle or idleFor
 * advances it.
 */
package com.apps.mesfin.mybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A chapter's sound from a saved file, online, or no network at all. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Must match the address the app builds: the download request below is checked against this
     * prefix plus the chapter's file name.
     */
    private static final String SOUND_URL = "https://sounds.example/sound_files/";

    /** Every MediaPlayer the app creates, newest last; each fails on a call in a wrong state, as on a device. */
    private final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Runs before each test, so players the activity creates during launch are recorded too.
     */
    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Robolectric's default ignores calls made in a wrong state, so a test could pass even
            // if the app started a player before preparing it.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /**
     * Throws IndexOutOfBoundsException if the app has created no player yet.
     */
    private MediaPlayer newestPlayer() {
        return players.get(players.size() - 1);
    }

    /**
     * Moves the paused main looper's clock forward, running every message due in that time: player
     * preparation and completion, and the app's own seek bar updates.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches with Wi-Fi, or with no network when connected is false. */
    private static MainActivity launch(boolean connected) {
        MainActivity activity = StartApp.launch();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is shown no connection; it is set after launch, so
        // it counts from the next chapter the test opens.
        shadowOf(network).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        return activity;
    }

    /**
     * Position 0 of the grid shown at launch is Genesis.
     */
    private static void openGenesisChapter(MainActivity activity, int chapter) {
        StartApp.openBook(activity, 0);
        selectChapter(activity, chapter);
    }

    private static void selectChapter(MainActivity activity, int chapter) {
        // Spinner positions are zero-based, so chapter 2 is position 1; idle then runs whatever
        // the selection queued.
        activity.chapterSpinner.setSelection(chapter - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves Genesis 2 as Music/BibleSound/c1_1_2.mp3, three minutes long. */
    private static void saveGenesis2(MainActivity activity) throws IOException {
        // Same name pattern as the stream URLs, so this is where the app looks for Genesis 2
        // before offering a download.
        File sound = new File(activity.SDCardRootDir, "c1_1_2.mp3");
        // createNewFile returns false if the file already exists, so a leftover file fails here
        // rather than later.
        assertTrue(sound.createNewFile());
        // The empty file gets a 180 000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    /**
     * Each stream is 60 000 ms long; preparationMillis sets how long the app waits before it can
     * play.
     */
    private static void streamGenesis(int chapter, int preparationMillis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND_URL + "c1_1_" + chapter + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(60_000, preparationMillis));
    }

    /**
     * The bar works in percent of the sound's length: 40 on a 180 000 ms file seeks to 72 000 ms.
     */
    private static void seek(SeekBar bar, int percent) {
        bar.setProgress(percent);
        // setProgress from code is not a user touch, so the test calls the app's own listener as a
        // finger lifting would, which is where the app seeks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertIdleControls(View play, View pause, View stop) {
        assertTrue(play.isEnabled());
        assertFalse(pause.isEnabled());
        assertFalse(stop.isEnabled());
    }

    @Test
    public void savedChapterPlaysPausesSeeksStopsAndEnds() throws IOException {
        MainActivity activity = launch(true);
        saveGenesis2(activity);
        openGenesisChapter(activity, 2);
        assertEquals(View.VISIBLE, activity.groupButtonLocal.getVisibility());
        assertEquals(View.GONE, activity.groupButtonDownload.getVisibility());
        MediaPlayer local = newestPlayer();

        activity.playOnButton.performClick();
        assertTrue(local.isPlaying());
        assertFalse(activity.playOnButton.isEnabled());
        // Advances 90.5 s into the 180 s file, so the app's seek bar updates come due.
        idleFor(90_500);
        assertEquals(51, activity.seekBarLocalPlay.getProgress());

        activity.playPauseButton.performClick();
        assertFalse(local.isPlaying());
        assertTrue(activity.playOnButton.isEnabled());
        activity.playOnButton.performClick();
        assertTrue(local.isPlaying());

        seek(activity.seekBarLocalPlay, 40);
        // 40% of 180 000 ms is 72 000 ms.
        assertEquals(72_000, local.getCurrentPosition());

        activity.playOffButton.performClick();
        // Lets anything the stop queued run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(local.isPlaying());
        assertEquals(0, local.getCurrentPosition());
        assertEquals(0, activity.seekBarLocalPlay.getProgress());
        assertIdleControls(activity.playOnButton, activity.playPauseButton, activity.playOffButton);

        activity.playOnButton.performClick();
        // 181 000 ms passes the 180 000 ms end, so the player completes; the controls must end as
        // they do after stop.
        idleFor(181_000);
        assertFalse(local.isPlaying());
        assertEquals(0, local.getCurrentPosition());
        assertEquals(0, activity.seekBarLocalPlay.getProgress());
        assertIdleControls(activity.playOnButton, activity.playPauseButton, activity.playOffButton);
    }

    @Test
    public void backAndReselectingTheTabStopWhatPlays() throws IOException {
        MainActivity activity = launch(true);
        saveGenesis2(activity);
        openGenesisChapter(activity, 2);
        activity.playOnButton.performClick();
        activity.backSpace.performClick();
        // A fresh player is made for each chapter opened, so the newest is the one that was
        // playing.
        assertFalse(newestPlayer().isPlaying());

        openGenesisChapter(activity, 2);
        activity.playOnButton.performClick();
        // Reselecting the current tab while a book is open must stop the sound and return to the
        // book grid.
        activity.topTabLayout.getTabAt(0).view.performClick();
        assertFalse(newestPlayer().isPlaying());
        assertEquals(View.VISIBLE, activity.chapterLayout.getVisibility());
    }

    /** Delivers a buffering update of 100% as the player does: only to a listener that is set. */
    private static void bufferFully(MediaPlayer player) {
        // ReflectionHelpers reads the framework player's private field and throws if it is absent.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        if (buffering != null) {
            buffering.onBufferingUpdate(player, 100);
        }
    }

    @Test
    public void onlineChapterStreamsIsSavedAndEnds() throws InterruptedException {
        // The 2 000 ms preparation delay is what keeps the progress dialog up until idleFor below.
        streamGenesis(1, 2_000);
        MainActivity activity = launch(true);
        openGenesisChapter(activity, 1);
        assertEquals(View.VISIBLE, activity.groupButtonDownload.getVisibility());

        activity.downloadButtonOnline.performClick();
        assertTrue(activity.progressDialog.isShowing());
        assertFalse(activity.downloadButtonOnline.isEnabled());
        Thread.sleep(500); // the loading counter's own thread takes its first step; its message waits for the UI thread
        // String.valueOf turns a still-null message into "null", so this check cannot throw before
        // any message is set.
        assertFalse(String.valueOf(shadowOf(activity.progressDialog).getMessage()).contains("Waiting"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only after idle has the message posted by the counter's thread reached the dialog.
        assertTrue(shadowOf(activity.progressDialog).getMessage().toString().contains("Waiting to Prepare file"));
        MediaPlayer online = newestPlayer();
        // Exactly the 2 000 ms preparation delay, so preparation completes, the dialog closes and
        // playback starts.
        idleFor(2_000);
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(online.isPlaying());
        assertEquals(View.VISIBLE, activity.groupButtonPlayAfterDownload.getVisibility());
        assertEquals(View.GONE, activity.groupButtonDownload.getVisibility());

        activity.playPauseButtonAfterDownload.performClick();
        assertFalse(online.isPlaying());
        activity.playOnButtonAfterDownload.performClick();
        assertTrue(online.isPlaying());
        seek(activity.seekBarDownloadPlay, 50);
        // 50% of the 60 000 ms stream is 30 000 ms.
        assertEquals(30_000, online.getCurrentPosition());

        // Buffering is reported full twice, yet only one download request may be queued.
        bufferFully(online);
        bufferFully(online);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // downloadID holds the id of the request the app queued, used here to fetch that request.
        DownloadManager.Request request = shadowOf(downloads).getRequest(ReflectionHelpers.<Long>getField(activity, "downloadID"));
        assertEquals(Uri.parse(SOUND_URL + "c1_1_1.mp3"), shadowOf(request).getUri());
        // The download lands under the saved-file name, so opening the chapter later finds it as a
        // saved sound.
        assertEquals(Uri.fromFile(new File(activity.SDCardRootDir, "c1_1_1.mp3")), shadowOf(request).getDestination());

        // From 30 000 ms, 31 000 ms more passes the 60 000 ms end, so the stream completes and
        // resets to 0.
        idleFor(31_000);
        assertFalse(online.isPlaying());
        assertEquals(0, online.getCurrentPosition());
        assertIdleControls(activity.playOnButtonAfterDownload, activity.playPauseButtonAfterDownload,
                activity.playOffButtonAfterDownload);
    }

    @Test
    public void withoutNetworkTheConnectButtonAsksToConnect() {
        MainActivity activity = launch(false);
        openGenesisChapter(activity, 1);
        assertEquals(View.VISIBLE, activity.groupButtonConnect.getVisibility());
        assertEquals(View.GONE, activity.groupButtonDownload.getVisibility());

        activity.connectButton.performClick();
        // The connect button builds a framework AlertDialog, so Robolectric's latest one is it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Connect your Mobile to Internet", shadowOf(dialog).getTitle().toString());
        // The message is a custom TextView set as the dialog's view, not the standard message.
        assertEquals(activity.getString(R.string.connect_message), ((TextView) shadowOf(dialog).getView()).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedChapterPlaysToItsEndAfterAStoppedStream() throws IOException {
        // No preparation delay, so the 1 000 ms below is enough for the stream to start.
        streamGenesis(1, 0);
        MainActivity activity = launch(true);
        saveGenesis2(activity);
        openGenesisChapter(activity, 1);
        activity.downloadButtonOnline.performClick();
        idleFor(1_000);
        activity.playOffButtonAfterDownload.performClick();

        // After the stream is stopped, the saved chapter must still play its 180 s and leave the
        // local controls idle.
        selectChapter(activity, 2);
        activity.playOnButton.performClick();
        idleFor(181_000);
        assertIdleControls(activity.playOnButton, activity.playPauseButton, activity.playOffButton);
    }

    @Test
    public void changingTheChapterStopsWhatPlaysAndTheNewChapterStreams() throws IOException {
        streamGenesis(1, 0);
        // Chapters 1 and 3 are both registered, because each chapter change ends with a new
        // stream.
        streamGenesis(3, 0);
        MainActivity activity = launch(true);
        saveGenesis2(activity);
        openGenesisChapter(activity, 2);
        MediaPlayer local = newestPlayer();
        activity.playOnButton.performClick();
        selectChapter(activity, 1);
        // Choosing another chapter must stop the saved chapter that was playing.
        assertFalse(local.isPlaying());

        activity.downloadButtonOnline.performClick();
        idleFor(1_000);
        MediaPlayer first = newestPlayer();
        assertTrue(first.isPlaying());
        selectChapter(activity, 3);
        assertFalse(first.isPlaying());
        activity.downloadButtonOnline.performClick();
        idleFor(1_000);
        // The new chapter gets a new player rather than reusing the one from chapter 1.
        assertNotSame(first, newestPlayer());
        assertTrue(newestPlayer().isPlaying());
        assertEquals(View.VISIBLE, activity.groupButtonPlayAfterDownload.getVisibility());
    }

    @Test
    public void leavingTheScreenReleasesItsPlayers() throws IOException {
        MainActivity activity = launch(true);
        saveGenesis2(activity);
        openGenesisChapter(activity, 2);
        activity.playOnButton.performClick();
        // Copied before recreate, because the new activity adds its own players to the list.
        List<MediaPlayer> before = new ArrayList<>(players);

        // recreate destroys this activity; END is the state ShadowMediaPlayer gives a released
        // player.
        activity.recreate();
        idleFor(2_000);
        for (MediaPlayer player : before) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
