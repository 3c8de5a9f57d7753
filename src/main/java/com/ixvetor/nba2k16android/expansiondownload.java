/*
 * Runs the Google Play expansion-file (OBB) download for a host Activity. It acts as the
 * downloader library's client and shows progress in a full-screen dialog. One shared instance from
 * GetDownloader receives the Activity's lifecycle calls. onCreate builds the dialog and client
 * stub on the UI thread and then runs onStart, which checks the downloads database and the main
 * expansion file and, when either is stale or missing, asks the user before starting
 * downloadservice. Service callbacks then drive the dialog, and on completion the recorded files
 * are size-checked and passed to a native validator in the background, with mCompleted becoming 1
 * once the data is judged present.
 */
package com.ixvetor.nba2k16android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloadInfo;
import com.google.android.vending.expansion.downloader.impl.DownloadsDB;
import com.ixvetor.vclibrary.util.vcbootbridge;

import java.io.File;

/**
 * Client side of the downloader library. The service reaches this object through the stub created
 * in initializeDownloadUI, and the host Activity forwards its lifecycle to the public on* methods.
 */
public class expansiondownload implements IDownloaderClient {
    /**
     * Last download state written to mStatusText. setState compares against it, so a repeated
     * state leaves the text alone.
     */
    private int mState;

    private IStub mDownloaderClientStub;
    /**
     * Full-screen progress dialog, replaced on each initializeDownloadUI call. The view fields
     * below all come from it, so they are only usable after that method has run.
     */
    static Dialog dialog           = null;
    private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private ProgressBar mPB;
    private View mDashboard;
    private View mCellMessage;
    private Button mPauseButton;
    private Button mWiFiSettingsButton;
    /**
     * Local record of whether the download is paused. The pause button toggles it, and each state
     * callback overwrites it through setButtonPausedState.
     */
    private boolean mStatePaused;
    /**
     * Shared instance handed out by GetDownloader. It is also the object registered with the
     * client stub, so service callbacks land on it.
     */
    private static expansiondownload THIS     = null;
    /**
     * 0 while a download or check is pending, 1 once the expansion data is judged present. The
     * lifecycle hooks test it before touching the stub.
     */
    private int mCompleted          = 0;
    /**
     * True once the download service has been started or the missing-file path taken. onResume and
     * onPause only connect or disconnect when it is set.
     */
    private boolean mStarted        = false;

    private static final String LOG_TAG = "OBBDownloader";


    /**
     * Proxy to the download service, null until onServiceConnected runs. The pause, resume and
     * cellular controls go through it.
     */
    private IDownloaderService mRemoteService;

    private Activity mActivity;

    /**
     * One expansion file as recorded in the downloads database: main or patch, the version number
     * parsed from its name, and its expected byte size. The default constructor yields a main file
     * of version 1 with size 0, and validation skips any entry whose size is 0.
     */
    private static class XAPKFile {
        public boolean mIsMain;
        public int mFileVersion;
        public long mFileSize;

        XAPKFile() {
            mIsMain = true;
            mFileVersion = 1;
            mFileSize = 0;
        }

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            this.mIsMain = isMain;
            this.mFileVersion = fileVersion;
            this.mFileSize = fileSize;
        }
    }

    /**
     * Lets the caller poll for readiness. It returns mCompleted, which is 1 once the data is
     * present or has passed validation.
     */
    public int isDone()
    {
        return mCompleted;
    }

    /**
     * Built by PopulateXAPKs from the downloads database and read by the validation task. It stays
     * null until a completed download has been recorded.
     */
    private static XAPKFile[] xAPKs = null;

    /**
     * Translates a library state code into its string resource. The text is only rewritten when
     * the code differs from the last one shown.
     */
    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
            mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
        }
    }

    /**
     * Stores the flag and labels the button with the action it will take next: resume while
     * paused, pause while running.
     */
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        int stringResourceID = paused ? R.string.text_button_resume : R.string.text_button_pause;
        mPauseButton.setText(stringResourceID);
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards. onCreate
     * must be called on this instance, because initializeDownloadUI registers THIS, not the
     * receiver, with the stub.
     */
    public static expansiondownload GetDownloader()
    {
        if(THIS == null)
        {
            THIS = new expansiondownload();
        }
        return THIS;
    }

    /**
     * Reads the installed package's versionCode, returning 0 if the package manager cannot find
     * its own package. onStart compares the result with the version last recorded in the downloads
     * database.
     */
    public static int  GetVersionCode(Activity act)
    {
        int versionCode = 0;

        PackageManager manager = act.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(act.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
        versionCode = info.versionCode;

        return versionCode;

    }
    /**
     * Resets the per-launch flags and clears the stub, so the lifecycle hooks do nothing until
     * initializeDownloadUI has created a new stub.
     */
    public void onCreate(Activity act)
    {
        mActivity = act;
        mCompleted = 0;
        mDownloaderClientStub = null;
        mStarted  = false;
        // Views must be built on the UI thread. initializeDownloadUI ends by calling onStart
        // itself, so an onStart that runs before this runnable finds a null stub and does nothing.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                initializeDownloadUI();
            }
        });
        Log.d(LOG_TAG,"expansion downloader initialized");

    }

    /**
     * Shows a non-cancelable two-button prompt. OK starts or verifies the download, and Cancel
     * calls vcbootbridge.nativeExitGame.
     */
    private void showDialog(String title, String content)
    {
        Dialog alertDialog = new AlertDialog.Builder(mActivity).
                setTitle(title).
                setMessage(content).
                setPositiveButton(mActivity.getResources().getString(R.string.text_dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {
                        try {

                            // Builds an intent for the same Activity class carrying the launch
                            // action and categories. The download notification uses it to return
                            // to this Activity, and CLEAR_TOP with NEW_TASK brings an existing
                            // instance to the front.
                            Intent launchIntent = mActivity.getIntent();
                            Intent intentToLaunchThisActivityFromNotification = new Intent(
                                    mActivity, mActivity.getClass());
                            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentToLaunchThisActivityFromNotification.setAction(launchIntent
                                    .getAction());

                            if (launchIntent.getCategories() != null) {
                                for (String category : launchIntent.getCategories()) {
                                    intentToLaunchThisActivityFromNotification.addCategory(category);
                                }
                            }

                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    mActivity, 0, intentToLaunchThisActivityFromNotification,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            // Returns NO_DOWNLOAD_REQUIRED when the library finds nothing to
                            // fetch. Otherwise the service has been started and will report back
                            // through the stub.
                            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(mActivity,
                                    pendingIntent,
                                    downloadservice.class);

                            // If download has started, initialize this activity to show
                            // download progress
                            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                                Log.d(LOG_TAG, "LVL Check or Download Required.");
                                // Connecting here makes onServiceConnected and the state callbacks
                                // arrive, while the progress dialog becomes visible and mStarted
                                // enables reconnects in onResume.
                                mDownloaderClientStub.connect(mActivity);
                                dialog.show();
                                mStarted = true;
                            } else {
                                // The library declined to download, yet the main file for the last
                                // checked version is still checked on disk. mCompleted stays 1
                                // only if that file exists and the database holds download
                                // records.
                                mCompleted = 1;
                                Log.e(LOG_TAG, "validation finish, no need to download");
                                // make sure the expansion file is really there
                                DownloadsDB db = DownloadsDB.getDB(mActivity.getApplicationContext());
                                DownloadInfo[] downloads = db.getDownloads();

                                Log.e(LOG_TAG, "last checked version code: " +
                                        db.getLastCheckedVersionCode());
                                String fileName = Helpers.getExpansionAPKFileName(mActivity,
                                        true, db.getLastCheckedVersionCode());
                                File f = new File(Helpers.generateSaveFileName(mActivity,
                                        fileName));
                                if (f.exists() && downloads != null) {
                                    // expansion file present, nothing more to do

                                } else {
                                    // Data is missing although no download was started. The
                                    // completion flag is undone, and the user is only offered the
                                    // exit dialog.
                                    mCompleted = 0;
                                    mStarted   = true;
                                    dialog.show();
                                    noMatchingAPK();
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e(LOG_TAG, "Cannot find own package!");
                            e.printStackTrace();
                        }
                    }
                }).
                setNegativeButton(mActivity.getResources().getString(R.string.text_dialog_cancel), new DialogInterface.OnClickListener() {
                                      // Declining the download calls vcbootbridge.nativeExitGame.
                                      // The prompt cannot be dismissed with Back because it was
                                      // built with setCancelable(false).
                                      public void onClick(DialogInterface dialog, int whichButton) {
                                          vcbootbridge.nativeExitGame();
                                      }
                                  }
                ).
                setCancelable(false).
                create();
        alertDialog.show();
    }

    /**
     * Decides on the UI thread whether a download is needed. It only acts while mCompleted is 0
     * and the stub exists, so it runs after initializeDownloadUI and again after a failed
     * validation.
     */
    public void onStart()
    {

        Log.d(LOG_TAG,"on start");
        if(mCompleted == 0 &&  mDownloaderClientStub != null)
        {
            Log.d(LOG_TAG,"staring");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // A download is needed when the database has no records, when its last checked
                    // version differs from the installed one, or when the main file for that
                    // version is absent. Example: the database records version 41 and the app
                    // reports 42, so bNeedDownload is true even if the version 41 file is on disk.
                    boolean bNeedDownload = false;
                    // no download info, need download
                    DownloadsDB db = DownloadsDB.getDB(mActivity.getApplicationContext());
                    DownloadInfo[] downloadInfos = db.getDownloads();
                    if(downloadInfos != null) {
                        // different versioncode, need to download
                        if(db.getLastCheckedVersionCode() != GetVersionCode(mActivity))
                        {
                            bNeedDownload =true;
                        }
                        // The name is built from the last checked version rather than the
                        // installed one. This tests whether the previously fetched main file is
                        // still on storage.
                        String expansionFileName = Helpers.getExpansionAPKFileName(mActivity, true, db.getLastCheckedVersionCode());
                        Log.d(LOG_TAG,"check expansion file existence:" + expansionFileName);
                        File f = new File(Helpers.generateSaveFileName(mActivity,
                                expansionFileName));
                        if (!f.exists())
                            bNeedDownload = true;
                    }
                    else{
                        bNeedDownload = true;
                    }

                    Log.d(LOG_TAG,"downloadInfos:" + downloadInfos +" : versioncode:<" +  db.getLastCheckedVersionCode() + ":" + GetVersionCode(mActivity));

                    // A stale or missing file leads to the user prompt; otherwise the work is
                    // marked done without contacting the service.
                    if(bNeedDownload)
                    {
                        showDialog(mActivity.getResources().getString(R.string.text_title_download),mActivity.getResources().getString(R.string.text_prompt_start_download));
                    }
                    else
                    {
                        mCompleted = 1;
                        // Hiding rather than dismissing keeps the dialog and its views usable if
                        // onStart runs again after a failed validation.
                        dialog.hide();
                        Log.d(LOG_TAG, "no need download");
                    }
                }
            });
        }
    }

    /**
     * Reattaches to the service when returning to the foreground, but only if a download was
     * actually started and is not finished.
     */
    public void onResume()
    {
        if(mCompleted == 0 &&  mDownloaderClientStub != null && mStarted)
        {
            mDownloaderClientStub.connect(mActivity);
        }
    }
    /**
     * Detaches from the service while in the background, with the same conditions as onResume.
     */
    public void onPause()
    {
        if (mCompleted == 0 && mDownloaderClientStub != null && mStarted) {
            mDownloaderClientStub.disconnect(mActivity);
        }
    }
    /**
     * Disconnects whenever work is pending and a stub exists, whether or not mStarted is set.
     */
    public void onStop()
    {
        if (mCompleted == 0 && mDownloaderClientStub != null ) {
            mDownloaderClientStub.disconnect(mActivity);
        }
    }
    /**
     * Calls vcbootbridge.nativeCancelValidatingBinFile, the same call the cancel button makes
     * during validation.
     */
    public void onDestroy()
    {
        // cancel validation process
        vcbootbridge.nativeCancelValidatingBinFile();
    }

    /**
     * Creates the client stub bound to downloadservice, then the hidden dialog, its views and
     * their listeners. It finishes by running onStart, because onStart needs the stub and the
     * dialog to exist.
     */
    private void initializeDownloadUI() {
        mDownloaderClientStub  = DownloaderClientMarshaller.CreateStub(THIS, downloadservice.class);
        dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.download);
        dialog.setTitle("ddd");
        dialog.setCancelable(false);

        mPB = (ProgressBar) dialog.findViewById(R.id.progressBar);
        mStatusText = (TextView) dialog.findViewById(R.id.statusText);
        mProgressFraction = (TextView) dialog.findViewById(R.id.progressAsFraction);
        mProgressPercent = (TextView) dialog.findViewById(R.id.progressAsPercentage);
        mAverageSpeed = (TextView) dialog.findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = (TextView) dialog.findViewById(R.id.progressTimeRemaining);
        mDashboard = dialog.findViewById(R.id.downloaderDashboard);
        mCellMessage = dialog.findViewById(R.id.approveCellular);
        mPauseButton = (Button) dialog.findViewById(R.id.pauseButton);
        mWiFiSettingsButton = (Button) dialog.findViewById(R.id.wifiSettingsButton);

        // Sends pause or continue to the service according to the local flag, then flips the flag.
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mRemoteService != null) {
                    if(mStatePaused)
                    {
                        mRemoteService.requestContinueDownload();
                    }
                    else {
                        mRemoteService.requestPauseDownload();
                    }
                }
                // The assignment flips mStatePaused and passes the new value. The label therefore
                // changes even when mRemoteService is still null and no request was sent.
                setButtonPausedState(mStatePaused = !mStatePaused);
            }
        });

        // Opens the system Wi-Fi settings so the user can connect before resuming.
        mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        Button resumeOnCell = (Button) dialog.findViewById(R.id.resumeOverCellular);
        resumeOnCell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Grants the service cellular use and resumes. It then hides the prompt that
                // onDownloadStateChanged shows for the cellular-permission and URL-failure states.
                mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
            }
        });
        // Created hidden. It is shown only once a download starts or the no-match path is taken.
        dialog.hide();
        onStart();
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service's messenger in a proxy and hands the service this client's messenger.
        // State and progress callbacks only start after this exchange.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;
        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
                // STATE_IDLE means the service is listening, so it's
                // safe to start making calls via mRemoteService.
                paused = false;
                indeterminate = true;
                break;
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_FETCHING_URL:
                showDashboard = true;
                paused = false;
                indeterminate = true;
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                paused = false;
                showDashboard = true;
                indeterminate = false;
                break;
            // Failures leave the download stopped, so paused is true and the button offers resume.
            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                paused = true;
                showDashboard = true;
                indeterminate = false;
                break;
            // This failure hides the dashboard and shows the cellular panel, whose resume button
            // retries with cellular allowed.
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                showDashboard = false;
                paused = false;
                indeterminate = false;
                showCellMessage = true;
                break;
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                showDashboard = false;
                paused = true;
                indeterminate = false;
                showCellMessage = true;
                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                paused = true;
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                paused = true;
                indeterminate = false;
                break;
            // Completion skips the visibility updates below. The recorded files are loaded from
            // the database and passed to the background validator, whose onPreExecute sets up the
            // dialog itself.
            case IDownloaderClient.STATE_COMPLETED:

                PopulateXAPKs();
                validateXAPKFiles();
                return;
            // Any other state shows the dashboard with an indeterminate bar and the button in its
            // paused form.
            default:
                paused = true;
                indeterminate = true;
                showDashboard = true;
        }
        // Visibility is only changed when it differs from the current value.
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        if (mDashboard.getVisibility() != newDashboardVisibility) {
            mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (mCellMessage.getVisibility() != cellMessageVisibility) {
            mCellMessage.setVisibility(cellMessageVisibility);
        }

        // The status text is shown or hidden with the dashboard, so it disappears while the
        // cellular panel is up.
        mStatusText.setVisibility(newDashboardVisibility);
        mPB.setIndeterminate(indeterminate);
        setButtonPausedState(paused);
    }

    private static final float SMOOTHING_FACTOR = 0.005f;

    /**
     * Sets the state of the various controls based on the progressinfo object
     * sent from the downloader service.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        mAverageSpeed.setText(mActivity.getString(R.string.kilobytes_per_second,
                Helpers.getSpeedString(progress.mCurrentSpeed)));
        mTimeRemaining.setText(mActivity.getString(R.string.time_remaining,
                Helpers.getTimeRemaining(progress.mTimeRemaining)));

        // Byte counts are divided by 256 so they fit the int range of ProgressBar. Example: a
        // 3,000,000,000-byte total becomes a max of 11,718,750.
        mPB.setMax((int) (progress.mOverallTotal >> 8));
        mPB.setProgress((int) (progress.mOverallProgress >> 8));
        // The percentage uses the full long values, so it is not affected by the shift. Example:
        // 750 of 3000 bytes gives 750*100/3000 = 25.
        mProgressPercent.setText(Long.toString(progress.mOverallProgress
                * 100 /
                progress.mOverallTotal));
        mProgressFraction.setText(Helpers.getDownloadProgressString
                (progress.mOverallProgress,
                        progress.mOverallTotal));
    }

    /**
     * Single-button dialog telling the user no matching data exists. It cannot be dismissed with
     * Back, and confirming calls vcbootbridge.nativeExitGame.
     */
    public void noMatchingAPK()
    {
        Dialog dialog = new AlertDialog.Builder(mActivity).
                setTitle(mActivity.getResources().getString(R.string.text_title_download)).
                setMessage(mActivity.getResources().getString(R.string.text_nomatch_data)).
                setNegativeButton(mActivity.getResources().getString(R.string.text_dialog_confirm), new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int whichButton) {
                                          vcbootbridge.nativeExitGame();
                                      }
                                  }
                ).
                setCancelable(false).
                create();
        dialog.show();
    }
    /**
     * Rebuilds xAPKs from the downloads database after a completed download, taking each file's
     * size and parsing its type and version from its name.
     */
    private void PopulateXAPKs() {
        // populate xapk file versions from download db
        DownloadsDB db = DownloadsDB.getDB(mActivity.getApplicationContext());
        int lastCheckedVersion = db.getLastCheckedVersionCode();
        Log.d(LOG_TAG,"populate xapks" + lastCheckedVersion + ":" + db.getDownloads());
        // With -1 as the last checked version, the method returns without closing the database or
        // touching xAPKs. If xAPKs is still null, validation reports no match.
        if (lastCheckedVersion == -1) {
            return;
        }
        DownloadInfo[] infos = db.getDownloads();
        if (infos != null) {
            xAPKs = new XAPKFile[infos.length];
            for (int i = 0; i < infos.length; ++i) {
                XAPKFile xf = new XAPKFile();
                xf.mFileSize = infos[i].mTotalBytes;
                String fileName = infos[i].mFileName;
                // q skips the prefix and its dot, and the version is the text up to the next dot.
                // Example: "patch.12.x.obb" gives q = 6 and a dot at index 8, so the version is
                // 12; a name with neither prefix is parsed from index 0 and counts as main.
                int q = 0;
                if (fileName.startsWith("main")) {
                    xf.mIsMain = true;
                    q = 5;
                } else if (fileName.startsWith("patch")) {
                    xf.mIsMain = false;
                    q = 6;
                }
                int firstQ = fileName.indexOf('.', q);
                xf.mFileVersion = Integer.parseInt(fileName.substring(q,
                        firstQ));

                xAPKs[i] = xf;
            }
        }
        // Closing here happens only on the path that read the records.
        db.close();
    }

    /**
     * Checks the recorded files off the UI thread. Success finishes the flow, while failure either
     * ends in the no-match dialog or deletes the files and starts over.
     */
    void validateXAPKFiles() {
        AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask;

        validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {
            @Override
            protected void onPreExecute() {
                // The dashboard is forced visible for verification, and the pause button is
                // repurposed to call vcbootbridge.nativeCancelValidatingBinFile.
                mDashboard.setVisibility(View.VISIBLE);
                mPB.setVisibility(View.VISIBLE);
                mPB.setIndeterminate(false);
                mCellMessage.setVisibility(View.GONE);

                mStatusText.setText(R.string.text_verifying_download);
                mPauseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        vcbootbridge.nativeCancelValidatingBinFile();
                    }
                });
                mPauseButton.setText(R.string.text_button_cancel_verify);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                // Every entry with a nonzero size must exist at its exact recorded size and pass
                // vcbootbridge.nativeValidateBinFile. The first failure returns false, and a null
                // list also returns false.
                if(xAPKs != null) {
                    for (XAPKFile xf : xAPKs) {

                        if ( xf.mFileSize == 0)
                            continue;
                        String fileName = Helpers.getExpansionAPKFileName(
                                mActivity,
                                xf.mIsMain, xf.mFileVersion);
                        // With false as the last argument, the library only compares the name and
                        // exact size and deletes nothing.
                        if (Helpers.doesFileExist(mActivity, fileName,
                                xf.mFileSize, false)) {
                            // native validation of the bin file contents
                            String filePath = Helpers.generateSaveFileName(
                                    mActivity,
                                    fileName);
                            // A file that fails the native check fails the task; one that passes
                            // lets the loop go on to the next file.
                            if (!vcbootbridge
                                    .nativeValidateBinFile(filePath))
                                return false;
                        } else
                            return false;
                    }
                    return true;
                }
                else{

                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(
                    DownloadProgressInfo... values) {
                super.onProgressUpdate(values);
                // Forwards the first progress value to the same display code the service progress
                // callback uses.
                onDownloadProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On success, the data is marked ready and the stub is disconnected, so the
                // lifecycle hooks stop reconnecting and the dialog is hidden.
                if (result) {
                    mStatusText.setText(R.string.text_validation_complete);
                    mCompleted = 1;
                    mDownloaderClientStub.disconnect(mActivity);

                    mDashboard.setVisibility(View.GONE);
                    dialog.hide();
                } else {
                    // A null list means no completed download was recorded, so only the exit
                    // dialog is offered.
                    if(xAPKs == null)
                    {
                        noMatchingAPK();
                    }
                    else {

                        mDashboard.setVisibility(View.VISIBLE);
                        mStatusText.setText(R.string.text_validation_failed);
                        Dialog dialog = new AlertDialog.Builder(mActivity).
                                setTitle(mActivity.getResources().getString(R.string.text_validation_failed)).
                                setMessage(mActivity.getResources().getString(R.string.text_prompt_retry_download)).
                                setPositiveButton(mActivity.getResources().getString(R.string
                                        .text_dialog_confirm), new DialogInterface.OnClickListener() {
                                                      public void onClick(DialogInterface dialog, int whichButton) {
                                                      }
                                                  }
                                ).setNegativeButton(mActivity.getResources().getString(R.string
                                .text_dialog_cancel), new DialogInterface.OnClickListener() {
                                                      public void onClick(DialogInterface dialog, int whichButton) {
                                                          vcbootbridge.nativeExitGame();
                                                      }}
                                ).
                                setCancelable(false).
                                create();
                        dialog.show();

                        // Passing an expected size of 1 with deletion enabled makes the library
                        // delete each recorded file whose size is not 1 byte. onStart then finds
                        // the main file missing and prompts for a fresh download.
                        for (XAPKFile xf : xAPKs) {
                            String fileName = Helpers.getExpansionAPKFileName(
                                    mActivity,
                                    xf.mIsMain, xf.mFileVersion);
                            Helpers.doesFileExist(mActivity, fileName, 1,
                                    true);
                        }
                        // Reruns the need-download check. It acts only because mCompleted is still
                        // 0 and the stub is still set.
                        onStart();

                        // Restores the pause and resume behaviour that onPreExecute replaced with
                        // the cancel-validation handler.
                        mPauseButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                if (mRemoteService != null) {
                                    if (mStatePaused) {
                                        mRemoteService.requestContinueDownload();
                                    } else {
                                        mRemoteService.requestPauseDownload();
                                    }
                                }
                                setButtonPausedState(mStatePaused = !mStatePaused);
                            }
                        });
                        // The button starts in its paused form, offering resume, until the service
                        // reports a new state.
                        setButtonPausedState(true);
                    }
                }
                super.onPostExecute(result);
            }

        };
        // The argument is ignored by doInBackground and only satisfies the varargs signature.
        validationTask.execute(new Object());
    }

}
