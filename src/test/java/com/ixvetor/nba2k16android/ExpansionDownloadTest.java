/*
 * Robolectric tests of the expansion-file download flow, run against a game activity started with
 * storage already granted and a downloadservice bound through the shadow application. Each test
 * drives the downloader held by expansiondownload, either through its prompt dialog or by calling
 * its state and progress callbacks directly, and writes rows to the downloader's database to stand
 * in for the service. Dialog views are read from the static expansiondownload.dialog, so setUp
 * must clear static state and run async work inline before the activity is built.
 */
package com.ixvetor.nba2k16android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloadsDB;
import com.ixvetor.vclibrary.util.vcbootbridge;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private gameactivity game;
    private ServiceController<downloadservice> service;

    /** Boots the game as the engine does once the storage permission is granted. */
    @Before
    public void setUp() {
        // Clears the static THIS field so a value left by an earlier test in the same process does
        // not carry into this one.
        ReflectionHelpers.setStaticField(expansiondownload.class, "THIS", null);
        // AsyncTask work runs on the calling thread, so background steps finish before the next
        // line and idle() needs to drain only the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(gameactivity.class).setup().get();
        // Drains work posted during startup, such as showing the start-download prompt that the
        // tests read through latest().
        idle();
        // The host's part: the system creates the service that the downloader binds.
        service = Robolectric.buildService(downloadservice.class).create();
        // Robolectric has no service to bind on its own, so binding to downloadservice is answered
        // with the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, downloadservice.class),
                service.get().onBind(new Intent()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Idles after the click so handlers the click posts have run before the test looks at the
     * result.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private TextView view(int id) {
        return (TextView) expansiondownload.dialog.findViewById(id);
    }

    /** Writes to the downloader's database as the download service would. */
    private void record(String sql, Object... args) {
        // Opens the downloader's own database file by name with flags 0, which is read-write, and
        // closes it after each statement so the code under test reads committed rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DownloadsDB.DATABASE_NAME).getPath(), null, 0);
        db.execSQL(sql, args);
        db.close();
    }

    /** Leaves what a licensed download of the main file would: its row, the checked version and the file. */
    private File downloaded(long recordedSize, int fileSize) throws Exception {
        // Name of the main expansion file (true) for version code 3, the version the game reports
        // in GameActivityTest; false gives the patch name, as in the patch test.
        String name = Helpers.getExpansionAPKFileName(app, true, 3);
        // The recorded size and the written size are separate arguments so a test can make them
        // disagree, for example 4096 recorded against 100 bytes on disk.
        record("INSERT INTO downloads (file_name, total_bytes) VALUES (?, ?)", name, recordedSize);
        record("INSERT INTO metadata (version_code) VALUES (?)", 3);
        File file = new File(Helpers.generateSaveFileName(app, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes fileSize zero bytes; the tests vary only the length.
            out.write(new byte[fileSize]);
        }
        return file;
    }

    /**
     * In this test environment the licence check fails, so the status shows the unlicensed state
     * and the pause button offers resume; a click flips it to pause, and the repeated refusal
     * flips it back, with isDone still 0.
     */
    @Test
    public void okStartsTheDownloadWhichTheLicenceCheckRefuses() {
        assertEquals(app.getString(R.string.text_prompt_start_download), message(latest()));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        // Robolectric records the start request but does not deliver it, so the intent is handed
        // to the service's onStartCommand by hand.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();

        assertTrue(expansiondownload.dialog.isShowing());
        assertEquals(app.getString(com.google.android.vending.expansion.downloader.R.string.state_failed_unlicensed),
                view(R.id.statusText).getText().toString());
        Button pause = (Button) view(R.id.pauseButton);
        assertEquals(app.getString(R.string.text_button_resume), pause.getText().toString());
        pause.performClick();
        assertEquals(app.getString(R.string.text_button_pause), pause.getText().toString());
        // Resuming asks the licence server again, which refuses again.
        idle();
        assertEquals(app.getString(R.string.text_button_resume), pause.getText().toString());
        assertEquals(0, expansiondownload.GetDownloader().isDone());
    }

    @Test
    public void cancelAtThePromptExitsTheGame() {
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
    }

    /**
     * Worked numbers: 1500 of 6000 is 25 percent; 2.048 bytes per ms times 1000 / 1024 gives 2.00
     * KB/s; 90000 ms is 0:01:30; 1500 and 6000 bytes in megabytes round to 0.00 and 0.01.
     */
    @Test
    public void progressShowsPercentSpeedAndTimeLeft() {
        DownloadProgressInfo progress = new DownloadProgressInfo();
        progress.mOverallTotal = 6000;
        progress.mOverallProgress = 1500;
        progress.mTimeRemaining = 90000;
        progress.mCurrentSpeed = 2.048f;
        expansiondownload.GetDownloader().onDownloadProgress(progress);
        assertEquals("25", view(R.id.progressAsPercentage).getText().toString());
        assertEquals("2.00 KB/s", view(R.id.progressAverageSpeed).getText().toString());
        assertEquals("Time left: 0:01:30", view(R.id.progressTimeRemaining).getText().toString());
        assertEquals("0.00MB / 0.01MB", view(R.id.progressAsFraction).getText().toString());
    }

    /**
     * Recorded and written sizes both 4096, so validation passes: isDone becomes 1 and the
     * progress dialog is dismissed.
     */
    @Test
    public void completedDownloadOfTheRightSizeIsValidated() throws Exception {
        downloaded(4096, 4096);
        expansiondownload.GetDownloader().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        idle();
        assertEquals(1, expansiondownload.GetDownloader().isDone());
        assertFalse(expansiondownload.dialog.isShowing());
    }

    /**
     * 4096 recorded but 100 written: the file is deleted, the status reads validation failed and
     * the start prompt is shown again.
     */
    @Test
    public void completedDownloadOfAnotherSizeIsClearedAndOfferedAgain() throws Exception {
        File file = downloaded(4096, 100);
        expansiondownload.GetDownloader().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        idle();
        assertEquals(0, expansiondownload.GetDownloader().isDone());
        assertFalse(file.exists());
        assertEquals(app.getString(R.string.text_validation_failed), view(R.id.statusText).getText().toString());
        assertEquals(app.getString(R.string.text_prompt_start_download), message(latest()));
    }

    @Test
    public void completedDownloadWithItsPatchFileMissingFailsValidation() throws Exception {
        downloaded(4096, 4096);
        // Adds a 2048-byte row for the patch file while writing no patch file, so the otherwise
        // valid main file is not enough.
        record("INSERT INTO downloads (file_name, total_bytes) VALUES (?, ?)", Helpers.getExpansionAPKFileName(app, false, 3), 2048);
        expansiondownload.GetDownloader().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        idle();
        assertEquals(0, expansiondownload.GetDownloader().isDone());
        assertEquals(app.getString(R.string.text_validation_failed), view(R.id.statusText).getText().toString());
    }

    /**
     * Only the checked version is recorded, with no download rows, so pressing OK leads to the
     * no-matching-data dialog; the game keeps running until its cancel button is pressed.
     */
    @Test
    public void noMatchingDataEndsTheGame() throws Exception {
        record("INSERT INTO metadata (version_code) VALUES (?)", 3);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.text_nomatch_data), message(latest()));
        assertFalse(game.isFinishing());
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
    }
}
