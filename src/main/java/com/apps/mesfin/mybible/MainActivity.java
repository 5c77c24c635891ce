/*
 * Presents a two-part list of Bible books whose chapters are read as local HTML asset pages in a
 * WebView, with in-page search and per-chapter audio. Choosing a book from the tab grid or from
 * the dashboard tables sets the shared fields selectedTabPosition, selectedBook and testimonyCode,
 * and the chapter spinner sets selectedChapter; the spinner handler then jumps the page to the
 * chapter anchor and calls changeAudioFile. changeAudioFile shows one of three button groups:
 * local playback of a file already in Music/BibleSound, streaming when a network is up, or a
 * prompt to connect. Streaming goes through startPlayingOnline, which also queues a
 * DownloadManager copy once buffering reaches 100 percent, while the mStatusChecker runnable polls
 * the player chosen by typeOfPlay to move the seek bars.
 */
package com.apps.mesfin.mybible;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One activity holds every screen: the tab grid, the book reader, the dashboard of all books and
 * the chapter table of one book. Views are switched by visibility rather than by other activities,
 * so most handlers set a fixed pattern of VISIBLE and GONE on the same layouts and reset the
 * player buttons.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Grid adapter, rebuilt with either the old or the new name list each time the tab changes or
     * the home item is chosen.
     */
    CustomGrid adapterBook;
    FrameLayout mFL;
    WebView myWebView;
    ImageButton backSpace, nextButton, backButton, closeButton, backToBooks;
    EditText searchInput;
    MenuItem searchMenuItem;
    Menu thisMenu;
    /**
     * homeLayout, dashboardLayout and dashboardForOneBookLayout are shown one at a time. Of the
     * four groupButton layouts, changeAudioFile shows at most one, and every navigation handler
     * hides all four.
     */
    RelativeLayout searchInputLayout, booksLayout, chapterLayout, homeLayout, dashboardLayout, dashboardForOneBookLayout, groupButtonLocal, groupButtonDownload, groupButtonPlayAfterDownload, groupButtonConnect;
    Toolbar myToolbar;

    private GridView bookGrid;
    TextView textViewTitle, titleOfWholeChapter;
    TabLayout topTabLayout;
    /**
     * selectedTabPosition is 0 for the old list and 1 for the new list, and every branch on it
     * tests just those two values. selectedBook is a zero-based index into that tab's arrays. The
     * spinner handler stores selectedChapter as a zero-based position, and callers add 1 for file
     * names and page anchors.
     */
    int selectedTabPosition = 0, selectedChapter = 0, selectedBook = 0;
    /**
     * Each entry pairs an HTML asset under old/ with its chapter count stored as a string, at the
     * same index as bookNameOld. The count is parsed with Integer.parseInt when the spinner or the
     * chapter table is built; for example "50" yields 50 spinner entries. Both arrays hold 39
     * entries, which createTableChapter relies on when it splits dashboard numbers at 39.
     */
    public final static String[][] filesOld = {{"body_genesis.html", "50"}, {"body_exodus.html", "40"}, {"body_leviticus.html", "27"}, {"body_numbers.html", "36"}, {"body_deuteronomy.html", "34"}, {"body_joshua.html", "24"}, {"body_judges.html", "21"}, {"body_ruth.html", "4"}, {"body_1_samuel.html", "31"}, {"body_2_samuel.html", "24"}, {"body_1_kings.html", "22"}, {"body_2_kings.html", "25"}, {"body_1_chronicles.html", "29"}, {"body_2_chronicles.html", "36"}, {"body_ezra.html", "10"}, {"body_nehemiah.html", "15"}, {"body_esther.html", "10"}, {"body_job.html", "42"}, {"body_psalms.html", "150"}, {"body_proverbs.html", "31"}, {"body_ecclesiastes.html", "12"}, {"body_song_of_solomon.html", "8"}, {"body_isaiah.html", "66"}, {"body_jeremiah.html", "52"}, {"body_lamentations.html", "5"}, {"body_ezekiel.html", "48"}, {"body_daniel.html", "12"}, {"body_hosea.html", "14"}, {"body_joel.html", "3"}, {"body_amos.html", "9"}, {"body_obadiah.html", "1"}, {"body_yohan.html", "4"}, {"body_micah.html", "7"}, {"body_nahum.html", "3"}, {"body_habakkuk.html", "3"}, {"body_zephaniah.html", "3"}, {"body_haggai.html", "2"}, {"body_zechariah.html", "14"}, {"body_malachi.html", "4"}};
    public  final static String[] bookNameOld = {  "ኦሪት ዘፍጥረት",
            "ኦሪት ዘጸአት",
            "ኦሪት ዘሌዋውያን",
            "ኦሪት ዘኍልቍ",
            "ኦሪት ዘዳግም",
            "መጽሐፈ ኢያሱ ወልደ ነዌ",
            "መጽሐፈ መሣፍንት",
            "መጽሐፈ ሩት",
            "መጽሐፈ ሳሙኤል ቀዳማዊ",
            "መጽሐፈ ሳሙኤል ካልዕ",
            "መጽሐፈ ነገሥት ቀዳማዊ",
            "መጽሐፈ ነገሥት ካልዕ",
            "መጽሐፈ ዜና መዋዕል ቀዳማዊ",
            "መጽሐፈ ዜና መዋዕል ካልዕ",
            "መጽሐፈ ዕዝራ",
            "መጽሐፈ ነህምያ",
            "መጽሐፈ አስቴር",
            "መጽሐፈ ኢዮብ",
            "መዝሙረ ዳዊት",
            "መጽሐፈ ምሳሌ",
            "መጽሐፈ መክብብ",
            "መኃልየ መኃልይ ዘሰሎሞን",
            "ትንቢተ ኢሳይያስ",
            "ትንቢተ ኤርምያስ",
            "ሰቆቃው ኤርምያስ",
            "ትንቢተ ሕዝቅኤል",
            "ትንቢተ ዳንኤል",
            "ትንቢተ ሆሴዕ",
            "ትንቢተ ኢዮኤል",
            "ትንቢተ አሞጽ",
            "ትንቢተ አብድዩ",
            "ትንቢተ ዮናስ",
            "ትንቢተ ሚክያስ",
            "ትንቢተ ናሆም",
            "ትንቢተ ዕንባቆም",
            "ትንቢተ ሶፎንያስ",
            "ትንቢተ ሐጌ",
            "ትንቢተ ዘካርያስ",
            "ትንቢተ ሚልክያ"};

    /**
     * Same layout as filesOld, for assets under new/, with 27 entries matching bookNameNew. In
     * theWholeBook, new index k sits at position 39 + k.
     */
    public final static String[][] filesNew = {{"body_matthew.html", "28"}, {"body_mark.html", "16"}, {"body_luke.html", "24"}, {"body_john.html", "21"}, {"body_acts.html", "28"}, {"body_romans.html", "16"}, {"body_1_corinthians.html", "16"}, {"body_2_corinthians.html", "13"}, {"body_galatians.html", "6"}, {"body_ephesians.html", "6"}, {"body_philippians.html", "4"}, {"body_colossians.html", "4"}, {"body_1_thessalonians.html", "5"}, {"body_2_thessalonians.html", "3"}, {"body_1_timothy.html", "6"}, {"body_2_timothy.html", "4"}, {"body_titus.html", "3"}, {"body_philemon.html", "1"}, {"body_hebrews.html", "13"}, {"body_james.html", "5"}, {"body_1_peter.html", "5"}, {"body_2_peter.html", "3"}, {"body_1_johan.html", "5"}, {"body_2_johan.html", "1"}, {"body_3_johan.html", "1"}, {"body_jude.html", "1"}, {"body_revelation.html", "22"}};
    public final static String[] bookNameNew = {"የማቴዎስ ወንጌል",
            "የማርቆስ ወንጌል",
            "የሉቃስ ወንጌል",
            "የዮሐንስ ወንጌል",
            "የሐዋርያት ሥራ",
            "ሮሜ ሰዎች",
            "1ኛ ቆሮንቶስ ሰዎች",
            "2ኛ ቆሮንቶስ ሰዎች",
            "ገላትያ ሰዎች",
            "ኤፌሶን ሰዎች",
            "ፊልጵስዩስ ሰዎች",
            "ቆላስይስ ሰዎች",
            "1ኛ ተሰሎንቄ ሰዎች",
            "2ኛ ተሰሎንቄ ሰዎች",
            "1ኛ ጢሞቴዎስ",
            "2ኛ ጢሞቴዎስ",
            "ቲቶ",
            "ወደ ፊልሞና",
            "ዕብራውያን",
            "የያዕቆብ መልእክት",
            "1ኛ የጴጥሮስ መልእክት",
            "2ኛ የጴጥሮስ መልእክት",
            "1ኛ የዮሐንስ መልእክት",
            "2ኛ የዮሐንስ መልእክት",
            "3ኛ የዮሐንስ መልእክት",
            "የይሁዳ መልእክት",
            "የዮሐንስ ራእይ"};
    /**
     * Entries are rebuilt by addItemsOnSpinner for each opened book, and its selection handler
     * drives both the page anchor and the audio choice.
     */
    Spinner chapterSpinner;
    ArrayAdapter<String> dataAdapter;

    /**
     * Both tables are built in code and hosted in the scroll views in onCreate, so
     * createTableDashboard and createTableChapter only clear them and add rows.
     */
    TableLayout tableDashboard,  tableChpater;
    ScrollView mainTableLayout, chapterTableLayout;
    /**
     * Old names followed by new names, 66 in all. A 1-based dashboard number n maps to old index
     * n-1 for n up to 39, and to new index n-40 above that.
     */
    String [] theWholeBook;
    Context context;

    /**
     * Id returned by DownloadManager.enqueue for the latest queued chapter download.
     */
    private long downloadID;
    /**
     * testimonyCode is 1 for the old list and 2 for the new list, and it becomes the first number
     * in a sound file name. toggleSearch is 1 while the search bar is open, and showOrHideKeyboard
     * reads it.
     */
    int testimonyCode = 1, toggleSearch = 0;
    /**
     * Public Music directory. SDCardRootDir is its BibleSound subfolder, where changeAudioFile
     * looks for chapter files and beginDownload writes them.
     */
    File SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    File SDCardRootDir;

    Button playOnButton, playOffButton, playPauseButton, downloadButtonOnline, playOnButtonAfterDownload, playOffButtonAfterDownload, playPauseButtonAfterDownload, connectButton;
    /**
     * True from the start of a stream until completion, stopPlayingOnline or changeAudioFile
     * clears it. Several handlers test it before calling mpOnline.stop so that an idle player is
     * not stopped.
     */
    Boolean isPLAYING = false;
    /**
     * Shown in the progress dialog by MediaObserver. It counts up every half second and wraps back
     * to 1 after 100, so it marks time spent waiting, not real preparation progress.
     */
    long waitingPercent = 0;
    ProgressDialog progressDialog;

    /**
     * Created anew on the main thread each time playback starts; mStatusChecker posts itself on
     * it, and stopRepeatingTask and onDestroy remove it.
     */
    private Handler audioProgressHandler = null;
    private final Integer[] eachSondList = new Integer[]{R.raw.c1_1_1};
    /**
     * myPlay plays a file from SDCardRootDir and mpOnline streams from the network.
     * changeAudioFile and startPlayingOnline replace these instances.
     */
    private MediaPlayer myPlay = null;
    private MediaPlayer mpOnline = null;
    /**
     * Percentage shared by both seek bars. The seek bar listeners write it while dragging and
     * mStatusChecker writes it on each poll, so the value that is applied on release is the last
     * one written by either.
     */
    int soundPostion = 0;
    /**
     * 0 selects myPlay and seekBarLocalPlay in mStatusChecker, 1 selects mpOnline and
     * seekBarDownloadPlay. changeAudioFile sets it.
     */
    int typeOfPlay = 0;

    SeekBar seekBarLocalPlay, seekBarDownloadPlay;

    /**
     * Delay in milliseconds between runs of mStatusChecker.
     */
    long mInterval = 1000;
    /**
     * Thread body that updates the dialog message for the current stream. A new one is made for
     * each stream and stopped when preparation ends or playback completes.
     */
    private MediaObserver observer = null;

    /**
     * Builds the initial state: binds views, loads the ad, shows the old-list grid with the reader
     * hidden, sets up the WebView and both players, creates the sound folder and installs every
     * listener. Later handlers depend on all fields bound here, and searchMenuItem is only set
     * later in onCreateOptionsMenu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.app_name);

        // Application context, used to build the grid adapter.
        context = this.getApplicationContext();

        //ADD - INIT Admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner gets a default request at once; its listener is attached near the end of
        // onCreate.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //ADD - END


        //SetVisibility
        homeLayout=findViewById(R.id.homeLayout);
        dashboardLayout=findViewById(R.id.dashboardLayout);
        dashboardForOneBookLayout=findViewById(R.id.dashboardForOneBookLayout);

        //Button
        playOnButton = findViewById(R.id.playOnButton);
        playOffButton = findViewById(R.id.playOffButton);
        playPauseButton = findViewById(R.id.playPauseButton);
        downloadButtonOnline = findViewById(R.id.downloadFromOnline);
        playOffButtonAfterDownload = findViewById(R.id.playOffButtonAfterDownload);
        playOnButtonAfterDownload = findViewById(R.id.playOnButtonAfterDownload);
        playPauseButtonAfterDownload = findViewById(R.id.playPauseButtonAfterDownload);
        connectButton = findViewById(R.id.connectButton);

        // One dialog instance is reused for every stream that startPlayingOnline opens.
        progressDialog = new ProgressDialog(MainActivity.this);

        booksLayout = findViewById(R.id.booksDisplayLayout);
        chapterLayout = findViewById(R.id.chapterDisplayLayout);
        groupButtonLocal = findViewById(R.id.groupButtonLocal);
        groupButtonDownload = findViewById(R.id.groupButtonDownload);

        groupButtonPlayAfterDownload = findViewById(R.id.groupButtonPlayAfterDownload);
        groupButtonConnect = findViewById(R.id.groupButtonConnect);

        seekBarLocalPlay = findViewById(R.id.seekBarLocalPlay);
        seekBarDownloadPlay = findViewById(R.id.seekBarDownloadPlay);

        //SET MAX
        seekBarLocalPlay.setMax(100);
        // Both bars run from 0 to 100, which matches the percentage that mStatusChecker computes
        // and the seek math in the listeners.
        seekBarDownloadPlay.setMax(100);

        // Tints the track blue and the thumb red on both seek bars.
        seekBarLocalPlay.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN );
        seekBarLocalPlay.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        seekBarDownloadPlay.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN );
        seekBarDownloadPlay.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        // Made in code and added to the scroll view once, so later rebuilds only replace its rows.
        tableDashboard = new TableLayout(this);
        mainTableLayout = findViewById(R.id.mainTableLayout);
        mainTableLayout.addView(tableDashboard);

        //Table Layout for Chapter
        tableChpater = new TableLayout(this);
        chapterTableLayout = findViewById(R.id.chapterTableLayout);
        chapterTableLayout.addView(tableChpater);

        //Buttons
        backSpace=findViewById(R.id.backSpace);
        backToBooks=findViewById(R.id.backToBooks);
        nextButton=findViewById(R.id.nextButton);
        backButton=findViewById(R.id.backButton);
        closeButton=findViewById(R.id.closeButton);

        //SearchInput
        searchInputLayout = findViewById(R.id.searchInputLayout);
        searchInput = findViewById(R.id.search_input);
        textViewTitle = findViewById(R.id.text_home);
        titleOfWholeChapter = findViewById(R.id.titleOfWholeChapter);

        // Start state: the book grid is shown, and search, the dashboards, the reader and every
        // audio group are hidden. toggleSearch is reset to match the hidden bar.
        homeLayout.setVisibility(View.VISIBLE);
        dashboardLayout.setVisibility(View.GONE);
        searchInputLayout.setVisibility(View.GONE);
        dashboardForOneBookLayout.setVisibility(View.GONE);
        toggleSearch = 0;

        //Show the chapterLayout
        chapterLayout.setVisibility(View.VISIBLE);
        groupButtonLocal.setVisibility(View.GONE);
        groupButtonDownload.setVisibility(View.GONE);

        groupButtonPlayAfterDownload.setVisibility(View.GONE);
        groupButtonConnect.setVisibility(View.GONE);

        //TAb
        topTabLayout = findViewById(R.id.topTabLayout);

        //My WebView
        myWebView = findViewById(R.id.chapter_home);

        //The whole book list
        theWholeBook = concatTwoArrays(bookNameOld, bookNameNew);
        // The reader stays hidden until a book is picked from the grid or from the chapter table.
        booksLayout.setVisibility(View.GONE);   //Hide the button

        // Blanks the WebView before any book is opened.
        clearWebViewContent();

        //Spinner for Chapter
        chapterSpinner = findViewById(R.id.chapterSpinner);

        //Grid of the books
        bookGrid = findViewById(R.id.chapterGridView);
        // The grid starts on the old list, which matches tab 0 and testimonyCode 1.
        adapterBook = new CustomGrid(context, bookNameOld);
        bookGrid.setAdapter(adapterBook);

        // From API 16 on, pages loaded from file URLs may reach other file and universal URLs, and
        // with JavaScript on they can use scripts from the asset folders. Zoom controls and
        // overview mode fit the chapter pages to the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            myWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            myWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);

        myWebView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link and anchor navigation inside this WebView instead of
        // handing it to another app.
        myWebView.setWebViewClient(new WebViewClient());

        //Online Play
        mpOnline = new MediaPlayer();
        // Placeholder stream player; startPlayingOnline replaces it with a new instance for each
        // stream.
        mpOnline.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //Local Play
        myPlay = new MediaPlayer();
        // Local player with no data source yet; changeAudioFile swaps in a prepared player when
        // the chapter file exists.
        myPlay.setVolume(8,8);

        // Idle local controls: only play is enabled, with stop, pause and the seek bar greyed.
        playOnButton.setBackgroundResource(R.drawable.ic_play_green);
        playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
        playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
        playOnButton.setEnabled(true);
        playOffButton.setEnabled(false);
        playPauseButton.setEnabled(false);
        seekBarLocalPlay.setEnabled(false);


        // Same idle state for the controls shown after streaming starts.
        playOnButtonAfterDownload.setBackgroundResource(R.drawable.ic_play_green);
        playPauseButtonAfterDownload.setBackgroundResource(R.drawable.ic_pause_gray);
        playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_gray);
        playOnButtonAfterDownload.setEnabled(true);
        playPauseButtonAfterDownload.setEnabled(false);
        playOffButtonAfterDownload.setEnabled(false);
        seekBarDownloadPlay.setEnabled(false);

        downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online);
        downloadButtonOnline.setEnabled(true);
        connectButton.setEnabled(true);

        //create folder
        createFolders();
        // Built directly from the Music directory, so it is Music/BibleSound whatever
        // createFolders returned.
        SDCardRootDir = new File(SDCardRoot,"/BibleSound");

        //This is system sound
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to the device maximum; flag 0 shows no volume UI.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);

        //TAB ClickListener
        topTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // On a tab switch, stops the local player, resets its buttons, and moves the testimony
            // code, grid contents and visible layouts to the new list.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                myToolbar.setTitle(getResources().getString(R.string.app_name));

                //Stop playing
                if(myPlay.isPlaying()) {
                    myPlay.stop();
                }
                playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
                playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
                playOnButton.setEnabled(true);
                playOffButton.setEnabled(false);
                playPauseButton.setEnabled(false);
                seekBarLocalPlay.setEnabled(false);

                downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online);
                downloadButtonOnline.setEnabled(true);

                // Position 0 selects the old list with code 1, and position 1 the new list with
                // code 2; these values feed sound file names and asset folders.
                selectedTabPosition = tab.getPosition();

                if(selectedTabPosition == 0) {
                    testimonyCode = 1;
                    homeLayout.setVisibility(View.VISIBLE);
                    dashboardLayout.setVisibility(View.GONE);
                    dashboardForOneBookLayout.setVisibility(View.GONE);

                    booksLayout.setVisibility(View.GONE);   //Hide the button
                    // Clears the previous book page before the grid is shown again.
                    clearWebViewContent();
                    //Show the chapterLayout
                    chapterLayout.setVisibility(View.VISIBLE);
                    groupButtonLocal.setVisibility(View.GONE);
                    groupButtonDownload.setVisibility(View.GONE);

                    groupButtonPlayAfterDownload.setVisibility(View.GONE);
                    groupButtonConnect.setVisibility(View.GONE);

                    //CustomeGrid
                    adapterBook = new CustomGrid(context, bookNameOld);
                    bookGrid.setAdapter(adapterBook);

                } else if(selectedTabPosition == 1) {
                    testimonyCode = 2;
                    dashboardLayout.setVisibility(View.GONE);
                    dashboardForOneBookLayout.setVisibility(View.GONE);
                    homeLayout.setVisibility(View.VISIBLE);

                    booksLayout.setVisibility(View.GONE);   //Hide the button
                    clearWebViewContent();
                    //Show the chapterLayout
                    chapterLayout.setVisibility(View.VISIBLE);
                    groupButtonLocal.setVisibility(View.GONE);
                    groupButtonDownload.setVisibility(View.GONE);

                    groupButtonPlayAfterDownload.setVisibility(View.GONE);
                    groupButtonConnect.setVisibility(View.GONE);

                    //CustomeGrid
                    adapterBook = new CustomGrid(getApplication(), bookNameNew);
                    bookGrid.setAdapter(adapterBook);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again returns to its grid and stops both players, but keeps
            // the existing adapter, since the list has not changed.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //Clear thre History and prepare for new changes
                homeLayout.setVisibility(View.VISIBLE);
                dashboardLayout.setVisibility(View.GONE);
                dashboardForOneBookLayout.setVisibility(View.GONE);
                //Hide the table of content
                booksLayout.setVisibility(View.GONE);   //Hide the button
                clearWebViewContent();  //Clear the past content
                myToolbar.setTitle(getResources().getString(R.string.app_name));

                //Show the chapterLayout
                chapterLayout.setVisibility(View.VISIBLE);
                groupButtonLocal.setVisibility(View.GONE);
                groupButtonDownload.setVisibility(View.GONE);

                groupButtonPlayAfterDownload.setVisibility(View.GONE);
                groupButtonConnect.setVisibility(View.GONE);

                if(myPlay.isPlaying()) {
                    myPlay.stop();
                }
                // mpOnline is stopped only while isPLAYING is set, and the flag is left as it is
                // here.
                if(isPLAYING){ mpOnline.stop(); }

                playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
                playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
                playOnButton.setEnabled(true);
                playOffButton.setEnabled(false);
                playPauseButton.setEnabled(false);
                seekBarLocalPlay.setEnabled(false);

                downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online);
                downloadButtonOnline.setEnabled(true);
            }
        });

        //GetSpecificBooks
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens a book picked from the grid: swaps the grid for the reader, loads the book,
            // refills the chapter spinner and sets the search item state.
            public void onItemClick(AdapterView<?> parent, View aView, int position, long id) {

                // Index into the arrays of the current tab, so the same position means different
                // books on the two tabs.
                selectedBook = position;
                //Show the book content
                homeLayout.setVisibility(View.VISIBLE);
                dashboardLayout.setVisibility(View.GONE);
                dashboardForOneBookLayout.setVisibility(View.GONE);
                booksLayout.setVisibility(View.VISIBLE);
                //Hide the table of content
                chapterLayout.setVisibility(View.GONE);
                groupButtonLocal.setVisibility(View.GONE);
                groupButtonDownload.setVisibility(View.GONE);

                groupButtonPlayAfterDownload.setVisibility(View.GONE);
                groupButtonConnect.setVisibility(View.GONE);

                // Drops the highlights of an earlier search before the new book loads.
                myWebView.clearMatches();

                if (selectedTabPosition == 0) {
                    //Show othe books options
                    textViewTitle.setText(bookNameOld[position]);
                    // Passes the asset file name as the HTML data, with old/ as the base URL. The
                    // chapter page is then opened by URL through gotoSpecificSection when the
                    // spinner reports a selection.
                    myWebView.loadDataWithBaseURL("file:///android_asset/old/", filesOld[position][0], "text/html", "utf-8", null);
                    //Add option base on the Arrary
                    addItemsOnSpinner(Integer.parseInt(filesOld[position][1]));
                    chapterSpinner.setSelection(0);
                    myToolbar.setTitle(bookNameOld[position]);
                } else if (selectedTabPosition == 1) {
                    //Show othe books options
                    textViewTitle.setText(bookNameNew[position]);
                    myWebView.loadDataWithBaseURL("file:///android_asset/new/", filesNew[position][0], "text/html", "utf-8", null);
                    //Add option base on the Arrary
                    addItemsOnSpinner(Integer.parseInt(filesNew[position][1]));
                    chapterSpinner.setSelection(0);
                    myToolbar.setTitle(bookNameNew[position]);
                }
                //Toggle the Serach option
                if (myWebView.isShown()){
                    searchMenuItem.setIcon(R.drawable.ic_search);
                    searchMenuItem.setEnabled(true);
                } else {
                    searchMenuItem.setIcon(R.drawable.ic_search_gray);
                    searchMenuItem.setEnabled(false);
                }
            }
        });

        // Each chapter choice re-runs changeAudioFile, which stops any playback and picks the
        // audio group, and then moves the page to the chapter anchor.
        chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedChapter = position;
                changeAudioFile();
                if(isPLAYING){ mpOnline.stop(); }

                //Scroll the book to the next chapter
                if(selectedTabPosition == 0) {
                    // The anchor is 1-based: spinner position 2 gives "#3" on the selected book's
                    // page.
                    gotoSpecificSection(filesOld[selectedBook][0], position+1); //base on the book it find the link
                } else if(selectedTabPosition == 1) {
                    gotoSpecificSection(filesNew[selectedBook][0], position+1); //base on the book it find the link
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        //BackToBook Event Listener
        backToBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeLayout.setVisibility(View.GONE);
                dashboardLayout.setVisibility(View.VISIBLE);
                dashboardForOneBookLayout.setVisibility(View.GONE);
                searchMenuItem.setIcon(R.drawable.ic_search_gray);
                searchMenuItem.setEnabled(false);
            }
        });

        //backSpace for Chapter
        backSpace.setOnClickListener(new View.OnClickListener() {
            // Leaves the reader: stops both players, resets the buttons, clears the page and
            // returns to the grid, then closes search and its keyboard.
            @Override
            public void onClick(View view) {
                //Stop playing
                if(myPlay.isPlaying()) { myPlay.stop(); }
                if(isPLAYING){ mpOnline.stop(); }
                playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
                playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
                playOnButton.setEnabled(true);
                playOffButton.setEnabled(false);
                playPauseButton.setEnabled(false);
                seekBarLocalPlay.setEnabled(false);

                downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online);
                downloadButtonOnline.setEnabled(true);

                homeLayout.setVisibility(View.VISIBLE);
                dashboardLayout.setVisibility(View.GONE);
                dashboardForOneBookLayout.setVisibility(View.GONE);
                myToolbar.setTitle(getResources().getString(R.string.app_name));
                booksLayout.setVisibility(View.GONE);   //Hide the button
                clearWebViewContent();  //Clear the past content
                //Show the chapterLayout
                chapterLayout.setVisibility(View.VISIBLE);
                groupButtonLocal.setVisibility(View.GONE);
                groupButtonDownload.setVisibility(View.GONE);
                groupButtonPlayAfterDownload.setVisibility(View.GONE);
                groupButtonConnect.setVisibility(View.GONE);

                //Hide the Search Button
                searchInputLayout.setVisibility(View.GONE);
                searchInput.setText("");
                toggleSearch = 0;
                searchMenuItem.setIcon(R.drawable.ic_search_gray);
                searchMenuItem.setEnabled(false);

                // toggleSearch was just set to 0, so this call hides the keyboard.
                showOrHideKeyboard(); //Hide the Keyword
            }
        });

        //Connect to Internet
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the instructions dialog; the audio group is rechecked the next time
                // changeAudioFile runs.
                showToNetworkToConnect();
            }
        });

        //Online play and download
        downloadButtonOnline.setOnClickListener(new View.OnClickListener() {
            // Streams the current chapter. With testimony 1, selectedBook 0 and selectedChapter 2
            // the name is "c1_1_3". The button is disabled so that a second tap cannot start
            // another stream; when a stream is already marked active, startPlayingOnline stops it
            // instead.
            @Override
            public void onClick(View view) {
                if(isPLAYING){ mpOnline.stop(); }
                downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online_gray);
                downloadButtonOnline.setEnabled(false);
                String thisFileName = getTheSoundFleNameString(testimonyCode, selectedBook+1, selectedChapter+1);
                startPlayingOnline(thisFileName);
            }
        });

        playOnButtonAfterDownload.setOnClickListener(new View.OnClickListener() {
            // Resumes the prepared stream and starts a fresh polling chain on a new Handler.
            @Override
            public void onClick(View view) {
                mpOnline.start();
                seekBarDownloadPlay.setEnabled(true);
                playOnButtonAfterDownload.setBackgroundResource(R.drawable.ic_play_gray);
                playPauseButtonAfterDownload.setBackgroundResource(R.drawable.ic_pause_green);
                playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_red);
                playOnButtonAfterDownload.setEnabled(false);
                playPauseButtonAfterDownload.setEnabled(true);
                playOffButtonAfterDownload.setEnabled(true);
                // start handler for sound
                audioProgressHandler = new Handler();
                startRepeatingTask();
            }
        });

        // Pauses the stream; pauseRepeatingTask posts one more checker run after 100 ms instead of
        // removing it, so polling continues while paused.
        playPauseButtonAfterDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpOnline.pause();
                playOnButtonAfterDownload.setBackgroundResource(R.drawable.ic_play_green);
                playPauseButtonAfterDownload.setBackgroundResource(R.drawable.ic_pause_gray);
                playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_red);
                playOnButtonAfterDownload.setEnabled(true);
                playPauseButtonAfterDownload.setEnabled(false);
                playOffButtonAfterDownload.setEnabled(true);
                seekBarDownloadPlay.setEnabled(false);
                pauseRepeatingTask();
            }
        });

        playOffButtonAfterDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopPlayingOnline resets mpOnline and clears isPLAYING, then changeAudioFile
                // chooses the group again; if the download has finished by then, the local group
                // appears.
                stopPlayingOnline();
                changeAudioFile();

                playOnButtonAfterDownload.setBackgroundResource(R.drawable.ic_play_green);
                playPauseButtonAfterDownload.setBackgroundResource(R.drawable.ic_pause_gray);
                playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_gray);
                playOnButtonAfterDownload.setEnabled(true);
                playPauseButtonAfterDownload.setEnabled(false);
                playOffButtonAfterDownload.setEnabled(false);
                seekBarDownloadPlay.setEnabled(false);
                seekBarDownloadPlay.setProgress(0);
                stopRepeatingTask();
            }
        });

        //Local Play
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            // Acts only while the local player is playing; a second tap does nothing because the
            // button is then disabled.
            @Override
            public void onClick(View view) {
                if (myPlay.isPlaying()) {
                    myPlay.pause();
                    playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                    playOffButton.setBackgroundResource(R.drawable.ic_stop_red);
                    playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
                    playOnButton.setEnabled(true);
                    playOffButton.setEnabled(true);
                    playPauseButton.setEnabled(false);
                    seekBarLocalPlay.setEnabled(false);
                    pauseRepeatingTask();
                }
            }
        });

        //Local Play
        playOnButton.setOnClickListener(new View.OnClickListener() {
            // Jumps the page to the chapter anchor, then starts the local player. A player that is
            // already playing is stopped and prepared again so it restarts from the beginning; an
            // IOException from prepare is only logged.
            @Override
            public void onClick(View view) {

                if (selectedTabPosition == 0) {
                    gotoSpecificSection(filesOld[selectedBook][0], selectedChapter + 1);
                } else if (selectedTabPosition == 1) {
                    gotoSpecificSection(filesNew[selectedBook][0], selectedChapter + 1);
                }

                try {
                    if (myPlay.isPlaying()) {
                        myPlay.stop();
                        myPlay.prepare();
                    }
                    myPlay.start();
                    // Registered on each play; the completion listener puts the local controls
                    // back to idle.
                    myPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //Play is completed, so change state of button.
                            playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                            playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
                            playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
                            playOnButton.setEnabled(true);
                            playOffButton.setEnabled(false);
                            playPauseButton.setEnabled(false);
                            seekBarLocalPlay.setEnabled(false);
                        }
                    });

                    playOnButton.setBackgroundResource(R.drawable.ic_play_gray);
                    playOffButton.setBackgroundResource(R.drawable.ic_stop_red);
                    playPauseButton.setBackgroundResource(R.drawable.ic_pause_green);
                    playOnButton.setEnabled(false);
                    playOffButton.setEnabled(true);
                    playPauseButton.setEnabled(true);
                    seekBarLocalPlay.setEnabled(true);
                    // start handler for sound
                    audioProgressHandler = new Handler();
                    startRepeatingTask();
                } catch (IOException e) {
                    Log.i("Sound", "error:" + e.toString());
                }
            }
        });

        playOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause plus seekTo(0), unlike stop, leaves the player prepared so that play can
                // start it again without another prepare.
                myPlay.pause();
                myPlay.seekTo(0);
                playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
                playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
                playOnButton.setEnabled(true);
                playOffButton.setEnabled(false);
                playPauseButton.setEnabled(false);
                seekBarLocalPlay.setEnabled(false);
                seekBarLocalPlay.setProgress(0);
                stopRepeatingTask();
            }
        });

        //backButton
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the previous match of the current search; findNext(true) below goes to
                // the next one.
                myWebView.findNext(false);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInputLayout.setVisibility(View.GONE);
                searchInput.setText("");
                toggleSearch = 0;
                showOrHideKeyboard(); //Hide the Keyword
                //Toggle the Serach option
                searchMenuItem.setIcon(R.drawable.ic_search);
                searchMenuItem.setEnabled(true);
            }
        });

        //nextButton
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myWebView.findNext(true);
            }
        });

        //Search while typing
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches the whole page again on every edit, marking every match asynchronously.
                myWebView.findAllAsync(searchInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Every ad callback is empty; ad events change no app state.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        //Change sound - local
        seekBarLocalPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Stores the dragged percentage, and seeks only when the finger lifts. Example: a
            // 245000 ms track at 40 gives (245000/100)*40 = 98000 ms. Integer division can fall
            // short by up to 99 ms.
            @Override
            public void onProgressChanged(SeekBar seekBarLocal, int pos, boolean b) {
                soundPostion = pos;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBarLocal) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBarLocal) {
                myPlay.seekTo( ( myPlay.getDuration()/100 ) * soundPostion);
            }
        });


        //Change sound - online
        seekBarDownloadPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same as the local bar, applied to the stream player.
            @Override
            public void onProgressChanged(SeekBar seekBarOnline, int pos, boolean b) {
                soundPostion = pos;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBarOnline) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBarOnline) {
                mpOnline.seekTo( ( mpOnline.getDuration()/100 ) * soundPostion);
            }
        });

    }


    /** Called when the activity is about to be destroyed. */
    @Override
    public void onDestroy()
    {
        // Tears down the WebView, then the progress checker, both players and the dialog thread.
        super.onDestroy();
        //THis is to release the webView
        if (myWebView!=null) {
            // Loading a blank page before destroy unloads the chapter page; the field is nulled
            // after destroy.
            myWebView.loadUrl("about:blank");
            myWebView.destroy();
            myWebView = null;
        }
        // The checker goes first, as it reads both players; then the players and the loading counter.
        if (audioProgressHandler != null) {
            audioProgressHandler.removeCallbacks(mStatusChecker);
        }
        myPlay.release();
        mpOnline.release();
        // Sets the stop flag; the thread ends after its current sleep.
        if (observer != null) {
            observer.stop();
        }
    }

    // Top-right menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_right_menu, menu);
        //create search menu
        searchMenuItem = menu.findItem(R.id.navigation_search);
        // searchMenuItem is only set here, and the handlers that change its icon rely on the menu
        // already existing.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the top-right menu: about, exit, home, search toggle and dashboard. Exit has no
        // return, so it runs on into the dashboard code at the end.
        int id = item.getItemId();

        if (id == R.id.about_sys) {
            showAbout();
            return true;
        } else if (id == R.id.exit_sys){

            //Stop playing
            if(myPlay.isPlaying()) { myPlay.stop(); }
            playOnButton.setBackgroundResource(R.drawable.ic_play_green);
            playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
            playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
            playOnButton.setEnabled(true);
            playOffButton.setEnabled(false);
            playPauseButton.setEnabled(false);
            seekBarLocalPlay.setEnabled(false);

            // finish only schedules the close, so the method keeps going after it.
            finish();
        } else if (id == R.id.go_home){
            myToolbar.setTitle(getResources().getString(R.string.app_name) + selectedTabPosition);
            //Clear thre History and prepare for new changes
            booksLayout.setVisibility(View.GONE);   //Hide the button
            clearWebViewContent();  //Clear the past content
            homeLayout.setVisibility(View.VISIBLE);
            dashboardLayout.setVisibility(View.GONE);
            dashboardForOneBookLayout.setVisibility(View.GONE);
            //Toggle the Serach option
            searchMenuItem.setIcon(R.drawable.ic_search_gray);
            searchMenuItem.setEnabled(false);
            //Hide the search input
            searchInputLayout.setVisibility(View.GONE);
            // Selecting tab 0 fires onTabSelected, or onTabReselected if tab 0 is already current,
            // before the grid is rebuilt below.
            topTabLayout.selectTab(topTabLayout.getTabAt(0), true);
            //CustomGrid
            adapterBook = new CustomGrid(context, bookNameOld);
            bookGrid.setAdapter(adapterBook);

            //Show the chapterLayout
            chapterLayout.setVisibility(View.VISIBLE);

            toggleSearch = 0;
            showOrHideKeyboard(); //Hide the Keyword
            return true;
        } else if (id == R.id.navigation_search){
             // Search opens only while a page is on screen. Opening it disables the menu item, so
             // closing is done by closeButton or backSpace; the else branches reset the bar and
             // keyboard.
             if (myWebView.isShown()){
                if(toggleSearch == 0){
                    item.setIcon(R.drawable.ic_search_gray);
                    item.setEnabled(false);
                    searchInputLayout.setVisibility(View.VISIBLE);
                    toggleSearch = 1;
                    // toggleSearch is set before this call because showOrHideKeyboard reads it
                    // to decide between showing and hiding the keyboard.
                    showOrHideKeyboard(); //Show the Keyboard
                } else {
                    item.setIcon(R.drawable.ic_search);
                    item.setEnabled(true);
                    searchInputLayout.setVisibility(View.GONE);
                    searchInput.setText("");
                    toggleSearch = 0;
                    showOrHideKeyboard(); //Hide the Keyword
                }
            } else {
                 //Toggle the Serach option
                 item.setIcon(R.drawable.ic_search);
                 item.setEnabled(true);
                 searchInputLayout.setVisibility(View.GONE);
                 searchInput.setText("");
                 toggleSearch = 0;
                 showOrHideKeyboard(); //Hide the Keyword
             }
            return true;
        } else if (id != R.id.navigation_dashboard) {
            return super.onOptionsItemSelected(item);
        }
        //Show the dashboard (also reached after exit)
        myToolbar.setTitle(getResources().getString(R.string.app_name));
        homeLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.VISIBLE);
        dashboardForOneBookLayout.setVisibility(View.GONE);
        // Builds every dashboard cell again on each visit.
        createTableDashboard();
        searchMenuItem.setIcon(R.drawable.ic_search_gray);
        searchMenuItem.setEnabled(false);
        return true;
    }

    //Scroll the book to the next chapter
    public void gotoSpecificSection( String pageName, int chapterReference){
        // Builds a file URL with the chapter anchor and loads it. Example: tab 0,
        // "body_ruth.html", chapter 2 gives rootFilesOld + "body_ruth.html#2". For a tab value
        // other than 0 or 1, url stays empty.
        String url = "";
        if(selectedTabPosition == 0) {
            url = rootFilesOld + pageName + '#' + chapterReference;
        } else if(selectedTabPosition == 1) {
            url = rootFilesNew + pageName + '#' + chapterReference;
        }
        myWebView.loadUrl(url);
        myWebView.canGoBack();
    }

    //Addderss for book and chapter
    public final String rootFilesOld = "file:///android_asset/old/";
    /**
     * The same folders are passed as base URLs to loadDataWithBaseURL when a book opens.
     */
    public final String rootFilesNew = "file:///android_asset/new/";

    /*=======================================================
     Hellper Functions
     ======================================================*/
    // add items into spinner dynamically
    public void addItemsOnSpinner(int noOfChapter) {
        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        // Labels are R.string.merafe, a space and 1 through noOfChapter; a count of 0 leaves the
        // spinner empty.
        for(int i=1; i<=noOfChapter; i++){
            list.add(getResources().getString(R.string.merafe) + " "+ i);
        }

        // A new adapter each call; setting it replaces the old entries and resets the spinner's
        // selection.
        dataAdapter = new ArrayAdapter<String>(getApplication(), android.R.layout.simple_spinner_item, list);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        chapterSpinner.setAdapter(dataAdapter);
    }

    //Prepare the sound for the selected chapter
    public void changeAudioFile(){
        // A playing local player is stopped and reset here, so it stays usable; a new one is built
        // below only when the chapter file exists.
        if(myPlay.isPlaying()){
            myPlay.stop();
            myPlay.reset();
        }

        // Stops the stream and clears isPLAYING, so later handlers treat mpOnline as idle.
        if(isPLAYING){
            mpOnline.stop();
            isPLAYING = false;
        }

        //Local Play
        playOnButton.setBackgroundResource(R.drawable.ic_play_green);
        // Both control sets return to idle before the group is chosen below.
        playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
        playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);
        playOnButton.setEnabled(true);
        playOffButton.setEnabled(false);
        playPauseButton.setEnabled(false);
        seekBarLocalPlay.setEnabled(false);

        //Download button
        downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online);
        playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_gray);
        downloadButtonOnline.setEnabled(true);
        playOffButtonAfterDownload.setEnabled(false);

        //Play the local file if downloaded, otherwise offer online play
        String thisFileName = getTheSoundFleNameString(testimonyCode, selectedBook+1, selectedChapter+1)+ ".mp3";
        // Example: testimony 2, selectedBook 3 and selectedChapter 0 look for "c2_4_1.mp3" in
        // SDCardRootDir. When it is missing, the download group is shown if a network is up and
        // the connect group if not; in the offline branch typeOfPlay keeps its previous value.
        if( !checkIfFileAlreadyDownloaded(SDCardRootDir, thisFileName)){
            groupButtonLocal.setVisibility(View.GONE);
            if(haveNetworkConnection()) {
                groupButtonDownload.setVisibility(View.VISIBLE);
                typeOfPlay = 1;   //This would be 1 for online and 0 offline
                groupButtonPlayAfterDownload.setVisibility(View.GONE);
                groupButtonConnect.setVisibility(View.GONE);
            } else {
                groupButtonDownload.setVisibility(View.GONE);
                groupButtonPlayAfterDownload.setVisibility(View.GONE);
                groupButtonConnect.setVisibility(View.VISIBLE);
            }
        } else {
            groupButtonLocal.setVisibility(View.VISIBLE);
            groupButtonDownload.setVisibility(View.GONE);
            typeOfPlay = 0;     //This would be 1 for online and 0 offline
            groupButtonPlayAfterDownload.setVisibility(View.GONE);
            groupButtonConnect.setVisibility(View.GONE);

            // The old local player is released before the field gets a new one.
            if( myPlay != null ){
                myPlay.release();
            }
            String path = SDCardRootDir.toString() + "/" + thisFileName;
            myPlay = new MediaPlayer();

            try {
                // setDataSource takes the absolute path, for example Music/BibleSound/c1_1_3.mp3.
                myPlay.setDataSource(path);
                // Prepared synchronously so the play button can call start at once; on IOException
                // the player stays unprepared, so play is disabled.
                myPlay.prepare();
            } catch (IOException e) {
                playOnButton.setBackgroundResource(R.drawable.ic_play_gray);
                playOnButton.setEnabled(false);
            }
        }
    }

    //Sound file name
    public String getTheSoundFleNameString(int testimony, int book, int chapter){
        // Joins the parts as "c<testimony>_<book>_<chapter>", e.g. (1, 19, 23) gives "c1_19_23".
        // The same name is used for the stream URL, the download file and the local lookup; trim
        // has no effect, since formatted numbers hold no spaces.
        return ("c" +testimony + "_" + book + "_" + chapter).trim();
    }

    /**
     * Looks up the same name as a raw resource id in this package; getIdentifier returns 0 when no
     * such resource exists.
     */
    public int getTheSoundFleName(int testimony, int book, int chapter){
        String thisFileName =  ("c" +testimony + "_" + book + "_" + chapter).trim();
        return getApplicationContext().getResources().getIdentifier( thisFileName , "raw",getApplicationContext().getPackageName());
    }

    //Check if the file is already downloaded or not
    public boolean checkIfFileAlreadyDownloaded(File path, String id){
        // File.exists is also true for a directory of that name.
        File file = new File(path, id);
        if(file.exists()){
            return true;
        } else {
            return false;
        }
    }

    //Clear the chetch on WebView
    public void clearWebViewContent(){
        // Below API 18 clearView blanks the page; from API 18 on, about:blank is loaded instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            myWebView.clearView();
        } else {
            myWebView.loadUrl("about:blank");
        }
    }

    //Show the Keyboard while searching, otherwise hide it
    public void showOrHideKeyboard(){
        // toggleSearch 1 focuses the input and asks for the soft keyboard; both isActive branches
        // make the same toggleSoftInput call. Otherwise the keyboard is hidden through the input's
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (toggleSearch == 1){
            searchInput.requestFocus();
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            if (!imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } else {
            //Clear the focus
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }


    /**
     * When idle, marks a stream active, shows the waiting dialog, starts a MediaObserver thread
     * and prepares a new player asynchronously from the sound server address built from filePass.
     * The listeners then start playback, queue the download at full buffer and reset on
     * completion. When a stream is already active it only calls stopPlayingOnline.
     */
    public void startPlayingOnline(String filePass) {
        if (!isPLAYING){

            isPLAYING = true;
            final String thisPath = "https://sounds.example/sound_files/" + filePass + ".mp3";
            // Restarts the waiting counter that the dialog displays.
            waitingPercent = 0;

            // The user may dismiss the dialog; preparation and the observer thread continue.
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(false);
            progressDialog.setTitle("Loading Sound File");
            progressDialog.show();

            mpOnline = new MediaPlayer();
            // The observer starts before prepareAsync so that the dialog message moves during
            // preparation.
            observer = new MediaObserver();
            new Thread(observer).start();

            try {
                mpOnline.setDataSource(thisPath);
                // prepareAsync returns at once; onPrepared runs later on the main thread, after
                // the listeners below are in place.
                mpOnline.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
            }


            mpOnline.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so the completion handler below also covers failed streams.
                    return false;
                }
            });

            mpOnline.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins, the dialog thread and dialog are ended, and the
                    // after-download group replaces the download group with play greyed and pause
                    // and stop enabled.
                    mp.start();
                    observer.stop();
                    progressDialog.cancel();
                    groupButtonDownload.setVisibility(View.GONE);
                    groupButtonPlayAfterDownload.setVisibility(View.VISIBLE);
                    groupButtonConnect.setVisibility(View.GONE);

                    playOnButtonAfterDownload.setBackgroundResource(R.drawable.ic_play_gray);
                    playPauseButtonAfterDownload.setBackgroundResource(R.drawable.ic_pause_green);
                    playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_red);
                    playOnButtonAfterDownload.setEnabled(false);
                    playPauseButtonAfterDownload.setEnabled(true);
                    playOffButtonAfterDownload.setEnabled(true);
                    // start handler for sound
                    audioProgressHandler = new Handler();
                    seekBarDownloadPlay.setEnabled(true);
                    // Starts polling; typeOfPlay was set to 1 by changeAudioFile, so the checker
                    // reads mpOnline and seekBarDownloadPlay.
                    startRepeatingTask();
                }
            });

            mpOnline.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Once the whole file is buffered, the same URL is queued for download into
                    // Music/BibleSound, once per stream: the listener is removed.
                    if (percent == 100) {
                        mp.setOnBufferingUpdateListener(null);
                        progressDialog.cancel();
                        // Saved under the name changeAudioFile looks for, so once the download
                        // finishes the chapter plays from local storage.
                        String fileInMuziz = filePass + ".mp3";
                        beginDownload(SDCardRootDir, thisPath, fileInMuziz);
                    }
                }
            });

            mpOnline.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ends the dialog thread, returns the player to idle and clears the flag, then
                    // re-runs changeAudioFile, which may now show the local group.
                    observer.stop();
                    mpOnline.stop();
                    mpOnline.reset();
                    isPLAYING = false;
                    downloadButtonOnline.setBackgroundResource(R.drawable.ic_download_online);
                    downloadButtonOnline.setEnabled(true);
                    playOffButtonAfterDownload.setEnabled(false);
                    changeAudioFile();
                }
            });

        } else {
            stopPlayingOnline();
        }
    }

    /**
     * Only resets mpOnline and clears the flag; the observer thread and progress checker are not
     * touched here.
     */
    private void stopPlayingOnline() {
        if (isPLAYING) {
            // Reset, as onCompletion does, keeps mpOnline idle until startPlayingOnline builds a
            // new player.
            mpOnline.reset();
            isPLAYING = false;
        }
    }

    //Check for Internet status
    public static boolean haveNetworkConnectionOld(Context context) {
        // True if any network reported by getAllNetworkInfo is in the CONNECTED state; a null
        // array gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    //Check for Internet status
    private boolean haveNetworkConnection() {
        // True only when an active network exists and its type is Wi-Fi or mobile; other types,
        // such as Ethernet, give false.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                haveConnectedWifi = true;
            else if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    //Dialog Show for No Internet Connection
    public void showToNetworkToConnect(){
        // Shows the custom connect layout; the dialog can't be cancelled and closes only through
        // OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Connect your Mobile to Internet");
        builder.setIcon(R.drawable.holly_book);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_custom, null);
        builder.setView(dialogView);

        builder.setCancelable(false);

        // add OK button
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // user clicked OK
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    //Create the sound folder
    public static File createFolders(){
        // Returns Music/BibleSound if it exists or can be created. If the Music directory is null,
        // or mkdirs fails, it returns the external storage root instead.
        File folerName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        if(folerName == null){
            return Environment.getExternalStorageDirectory();
        }else{
            File f = new File(folerName, "/BibleSound");
            if (f.exists()){
                return f;
            } else {
                if(f.isFile()){ f.delete(); }
                if(f.mkdirs()){
                    return f;
                } else {
                    return Environment.getExternalStorageDirectory();
                }
            }
        }
    }

    //Download the online file
    private void beginDownload(File myfolder, String urlPath, String filename){
        /*
        Create a DownloadManager.Request with all the information necessary to start the download
         */
        File file=new File(myfolder,filename);

        // The request writes to the chapter file in the given folder, shows a notification while
        // running, and may run on metered or roaming networks without charging.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlPath))
                .setTitle("Dummy File")
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri( Uri.fromFile(file)  )
                .setRequiresCharging(false)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);


        DownloadManager downloadManager= (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once; the download continues in the system service even after this
        // activity is gone.
        downloadID = downloadManager.enqueue(request);// enqueue puts the download request in the queue.

    }

    //ConcatTwo Array
    private String[] concatTwoArrays(String[] first, String[] second){
        // Keeps the first array's order and then the second's; 39 old plus 27 new names give 66.
        List<String> both = new ArrayList<String>(first.length + second.length);
        Collections.addAll(both, first);
        Collections.addAll(both, second);
        return both.toArray(new String[]{});
    }

    //This is to the charpter
    public void createTableChapter(int bookNo, String titleOfBook){

        // bookNo is the 1-based dashboard number. Example: 40 maps to new index 0 and parses its
        // count "28"; 19 maps to old index 18 with "150". It also sets selectedTabPosition,
        // testimonyCode and selectedBook, so audio names follow the dashboard choice even though
        // the visible tab is left unchanged.
        int chapterCount, arrayPosition;
        titleOfWholeChapter.setText(titleOfBook);

        if(bookNo > 39){
            chapterCount = Integer.parseInt(filesNew[bookNo-1-39][1]);
            arrayPosition = bookNo-1-39; //Position
            selectedTabPosition = 1;
            testimonyCode = 2;
        } else {
            chapterCount = Integer.parseInt(filesOld[bookNo-1][1]);
            arrayPosition = bookNo-1; //Position
            selectedTabPosition = 0;
            testimonyCode = 1;
        }
        selectedBook = arrayPosition;

        //Define all the tableRow Number of columns and Row
        final int numberOfColumnPerRow = 8;
        // One extra row is always added. Example: 50 chapters give 7 rows, with 2 cells in the
        // last; 16 give 3 rows, and the third is added empty because the break happens at its
        // first cell.
        int rowNumber = chapterCount/numberOfColumnPerRow + 1;
        int tempColor = 0;
        int tempChapterNumber  = 0;

        //Initiate TableLayout
        tableChpater.setShrinkAllColumns(true);
        tableChpater.setStretchAllColumns(true);
        // Clears the rows of the book shown before.
        tableChpater.removeAllViews();

        RelativeLayout.LayoutParams text_letterParams;

        for (int i = 0; i < rowNumber; i++) {
            TableRow row = new TableRow(this);

            for (int j = 0; j < numberOfColumnPerRow; j++) {

                // Each cell is a centred TextView inside a clickable RelativeLayout, and both get
                // the 1-based chapter number as their id.
                TextView aBookLebal = new TextView(this);
                RelativeLayout chapterReal = new RelativeLayout(this);
                text_letterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                chapterReal.setClickable(true);

                aBookLebal.setTextColor(Color.BLUE);
                aBookLebal.setTextSize(20);
                aBookLebal.setGravity(Gravity.CENTER);
                aBookLebal.setText(String.valueOf(tempChapterNumber+1));
                //add click linsteener To open next layout
                aBookLebal.setId(tempChapterNumber+1);
                chapterReal.setId(tempChapterNumber+1);

                chapterReal.setGravity(Gravity.CENTER);

                // Colours cycle green, yellow, red across all cells in order, so with 8 columns
                // the pattern shifts on each row.
                if(tempColor == 0) {
                    chapterReal.setBackgroundColor(getColor(R.color.green_t));
                    tempColor = 1;
                } else if(tempColor == 1) {
                    chapterReal.setBackgroundColor(getColor(R.color.yellow_t));
                    tempColor = 2;
                } else {
                    chapterReal.setBackgroundColor(getColor(R.color.red_t));
                    tempColor = 0;
                }


                // Copied into finals so that each click uses the tab and book from build time, not
                // later values of the fields.
                final int tempTab = selectedTabPosition;
                final int selectedBookNumber = arrayPosition;

                chapterReal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        // Briefly holds the 1-based id; the spinner is then set to id-1, and its
                        // handler stores the zero-based position when it fires.
                        selectedChapter = id;
                        //Show the book content
                        homeLayout.setVisibility(View.VISIBLE);
                        dashboardLayout.setVisibility(View.GONE);
                        dashboardForOneBookLayout.setVisibility(View.GONE);
                        booksLayout.setVisibility(View.VISIBLE);
                        //Hide the table of content
                        chapterLayout.setVisibility(View.GONE);
                        groupButtonLocal.setVisibility(View.GONE);
                        groupButtonDownload.setVisibility(View.GONE);
                        groupButtonPlayAfterDownload.setVisibility(View.GONE);
                        groupButtonConnect.setVisibility(View.GONE);

                        myWebView.clearMatches();

                        if(tempTab == 0) {
                            //Show othe books options
                            textViewTitle.setText(bookNameOld[selectedBookNumber]);
                            // Opens the book as in the grid handler, with the spinner preselected
                            // on the tapped chapter.
                            myWebView.loadDataWithBaseURL("file:///android_asset/old/", filesOld[selectedBookNumber][0], "text/html", "utf-8", null);
                            //Add option base on the Arrary
                            addItemsOnSpinner(Integer.parseInt(filesOld[selectedBookNumber][1]));
                            chapterSpinner.setSelection(id-1);
                            myToolbar.setTitle(bookNameOld[selectedBookNumber]);
                        } else if(tempTab == 1) {
                            //Show othe books options
                            textViewTitle.setText(bookNameNew[selectedBookNumber]);
                            myWebView.loadDataWithBaseURL("file:///android_asset/new/", filesNew[selectedBookNumber][0], "text/html", "utf-8", null);
                            //Add option base on the Arrary
                            addItemsOnSpinner(Integer.parseInt(filesNew[selectedBookNumber][1]));
                            chapterSpinner.setSelection(id-1);
                            myToolbar.setTitle(bookNameNew[selectedBookNumber]);
                        }

                        //Toggle the Serach option
                        if (myWebView.isShown()){
                            searchMenuItem.setIcon(R.drawable.ic_search);
                            searchMenuItem.setEnabled(true);
                        } else {
                            searchMenuItem.setIcon(R.drawable.ic_search_gray);
                            searchMenuItem.setEnabled(false);
                        }

                    }
                });

                // Cells past the chapter count are built but never added; the break ends the row.
                if (tempChapterNumber < chapterCount) {
                    chapterReal.addView(aBookLebal, text_letterParams);
                    // Each cell gets a fixed 400 by 220 pixel size in the row.
                    row.addView(chapterReal, 400, 220);
                    tempChapterNumber++;
                } else {
                    break;
                }
            }
            // add table row
            tableChpater.addView(row);
        }

    }

    //This is to create the whole table dashboard
    public void createTableDashboard(){
        //Define all the tableRow Number of columns and Row
        final int numberOfColumnPerRow = 4;
        // 4 columns over 66 books gives 66/4 + 1 = 17 rows, with 2 cells in the last.
        int wholeBookListNumebr = theWholeBook.length;
        int rowNumber = wholeBookListNumebr/numberOfColumnPerRow + 1;
        int tempColor = 0;
        int tempBookNumber  = 0;
        //Initiate TableLayout
        tableDashboard.setShrinkAllColumns(true);
        tableDashboard.setStretchAllColumns(true);
        tableDashboard.removeAllViews();

        RelativeLayout.LayoutParams bookLogoParams;
        RelativeLayout.LayoutParams text_letterParams;


        for (int i = 0; i < rowNumber; i++) {
            TableRow row = new TableRow(this);

            for (int j = 0; j < numberOfColumnPerRow; j++) {

                ImageView aBookLogo = new ImageView(this);
                TextView aBookLebal = new TextView(this);
                RelativeLayout bookReal = new RelativeLayout(this);

                // A 120 by 120 logo centred horizontally, with the label placed below it through
                // the logo's id; ids are 1-based book numbers, so they are unique within each
                // cell.
                bookLogoParams = new RelativeLayout.LayoutParams(120, 120);
                text_letterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // Alpha 127 of 255 draws the logo at about half opacity.
                aBookLogo.setAlpha(127);

                aBookLogo.setId(tempBookNumber+1);
                bookReal.setId(tempBookNumber+1);

                aBookLogo.setImageResource(R.drawable.holly_book);
                text_letterParams.addRule(RelativeLayout.BELOW, aBookLogo.getId());
                bookLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                bookReal.setGravity(Gravity.CENTER);

                aBookLebal.setTextColor(Color.BLUE);
                aBookLebal.setTypeface(null, Typeface.BOLD);
                aBookLebal.setTextSize(10);
                bookReal.setClickable(true);

                aBookLebal.setGravity(Gravity.CENTER_HORIZONTAL);

                if(tempColor == 0) {
                    bookReal.setBackgroundColor(getColor(R.color.green_t));
                    tempColor = 1;
                } else if(tempColor == 1) {
                    bookReal.setBackgroundColor(getColor(R.color.yellow_t));
                    tempColor = 2;
                } else {
                    bookReal.setBackgroundColor(getColor(R.color.red_t));
                    tempColor = 0;
                }

                // The cell id, a 1-based book number, selects the name in theWholeBook and builds
                // that book's chapter table.
                bookReal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Show the Dashboard with one book and display the list of its chapters
                        homeLayout.setVisibility(View.GONE);
                        dashboardLayout.setVisibility(View.GONE);
                        dashboardForOneBookLayout.setVisibility(View.VISIBLE);
                        int id = view.getId();
                        createTableChapter(id, theWholeBook[id-1]);
                    }
                });

                // Cells past the list end are dropped, as in createTableChapter.
                if (tempBookNumber < wholeBookListNumebr) {
                    aBookLebal.setText(theWholeBook[tempBookNumber]);
                    bookReal.addView(aBookLogo, bookLogoParams);
                    bookReal.addView(aBookLebal, text_letterParams);
                    row.addView(bookReal, 400, 220);
                    tempBookNumber++;
                } else {
                    break;
                }
            }
            // add table row
            tableDashboard.addView(row);
        }
    }

    //SHow Alert
    public void showAbout(){

        //Alert dialog main part
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Shows the app name and the about text with a single OK button.
        builder.setTitle(R.string.app_name); //Set title
        builder.setMessage(R.string.content_about);
        builder.setPositiveButton(R.string.label_ok, null);
        builder.setIcon(R.mipmap.ic_launcher);
        AlertDialog alert = builder.create();
        // The message view exists only once the dialog is shown, so LinkMovementMethod is attached
        // after show; it makes links in the text clickable.
        alert.show(); //show it to activity
        ((TextView)alert.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance()); //this is for link in alert dialog
    }

    /**
     * Runs the checker once at once on the calling thread; it then reposts itself every mInterval
     * milliseconds.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes pending checker runs from the current handler; it needs audioProgressHandler,
        // which every play path creates first.
        audioProgressHandler.removeCallbacks(mStatusChecker);
    }

    void pauseRepeatingTask(){
        // Posts one more checker run after 100 ms.
        audioProgressHandler.postDelayed(mStatusChecker, 100);
    }

    /**
     * Moves the active seek bar to the playback percentage and detects the end of a track.
     * Example: 30000 of 120000 ms gives 30000*100/120000 + 1 = 26. The added 1 lets the value
     * reach 100 or more near the end, which triggers the reset of the controls.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // Set when the track has ended, so the checker is not posted again.
            boolean ended = false;
            try {
                if(typeOfPlay == 0) {
                    int position = 0;
                    if( ( myPlay.isPlaying() ) && ( myPlay.getDuration() > 0 ) ){
                        position = ( (myPlay.getCurrentPosition() * 100) / myPlay.getDuration() ) + 1;
                    }
                    soundPostion = position;
                    seekBarLocalPlay.setProgress(position);
                } else if(typeOfPlay == 1) {
                    int position = 0;
                    // The stream is read only while isPLAYING is set; otherwise the bar drops to
                    // 0.
                    if( ( isPLAYING ) && ( mpOnline.getDuration() > 0 ) ){
                        position = ( ( mpOnline.getCurrentPosition() * 100 ) / mpOnline.getDuration() ) + 1;
                    }
                    soundPostion = position;
                    seekBarDownloadPlay.setProgress(position);
                }

                // Ends when the percentage is at least 100 and either player is not playing; both
                // players are checked whatever typeOfPlay is.
                if( (soundPostion >= 100 && !myPlay.isPlaying() ) || (soundPostion >= 100 && !mpOnline.isPlaying()) ){

                    //Stop playing
                    if(myPlay.isPlaying()) {
                        myPlay.pause();
                        myPlay.seekTo(0);
                    }
                    if(mpOnline.isPlaying()){
                        mpOnline.pause();
                        mpOnline.seekTo(0);
                    }
                    // Both players are rewound to 0 and the controls of the active type return to
                    // idle.
                    soundPostion = 0;

                    if(typeOfPlay == 0) {
                        seekBarLocalPlay.setProgress(0);
                        seekBarLocalPlay.setEnabled(false);

                        playOnButton.setEnabled(true);
                        playOnButton.setBackgroundResource(R.drawable.ic_play_green);
                        playOffButton.setEnabled(false);
                        playOffButton.setBackgroundResource(R.drawable.ic_stop_gray);
                        playPauseButton.setEnabled(false);
                        playPauseButton.setBackgroundResource(R.drawable.ic_pause_gray);

                    } else if(typeOfPlay == 1) {
                        seekBarDownloadPlay.setProgress(0);
                        seekBarDownloadPlay.setEnabled(false);

                        playOnButtonAfterDownload.setEnabled(true);
                        playOnButtonAfterDownload.setBackgroundResource(R.drawable.ic_play_green);
                        playOffButtonAfterDownload.setEnabled(false);
                        playOffButtonAfterDownload.setBackgroundResource(R.drawable.ic_stop_gray);
                        playPauseButtonAfterDownload.setEnabled(false);
                        playPauseButtonAfterDownload.setBackgroundResource(R.drawable.ic_pause_gray);
                    }

                    stopRepeatingTask();
                    ended = true;

                }

            } finally {
                // Posted again, whatever happened in the body, until the track has ended.
                if (!ended) {
                    // Reposts on the handler that is current at this moment, which each play path
                    // replaces.
                    audioProgressHandler.postDelayed(mStatusChecker, mInterval);
                }
            }
        }
    };

    /**
     * Banner view, bound and loaded in onCreate.
     */
    private AdView mAdView;

    /**
     * Worker that rewrites the dialog message every half second until stop is called. The flag is
     * atomic because it is set from the main thread and read on the worker.
     */
    private class MediaObserver implements Runnable {
        private AtomicBoolean stop = new AtomicBoolean(false);

        public void stop() {
            stop.set(true);
        }

        @Override
        public void run() {
            while(!stop.get()) {
                // The dialog is a view, so its message is set on the UI thread.
                final String message = " Waiting to Prepare file ... " + waitingPercent + "%";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage(message);
                    }
                });
                // Counts 0 to 100, then wraps to 1.
                waitingPercent++;
                if (waitingPercent > 100) {
                    waitingPercent = 1;
                }

                try {
                    // Sleeps half a second between messages; any exception, including an
                    // interrupt, is ignored and the loop goes on until the flag is set.
                    Thread.sleep(500);
                }catch (Exception ex) {

                }

            }
        }
    }

}
