/*
 * Runs the game as a NativeActivity and exposes itself to other code through the static
 * getInstance. onCreate hides the system bars and builds the IAPBridge and vcbootbridge. It then
 * either reports existing storage permission to vcbootbridge or starts a request, whose answer
 * arrives in onRequestPermissionsResult. Text entry launches inputactivity through showInput, and
 * onActivityResult stores the returned text; results it does not claim go to IAPBridge and then to
 * vcbootbridge. Dialogs are posted to the UI thread with runOnUiThread, and DialogRunnable passes
 * a caller-supplied long back through vcbootbridge when the user answers.
 */
package com.ixvetor.nba2k16android;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.ixvetor.vclibrary.util.IAPBridge;
import com.ixvetor.vclibrary.util.vcbootbridge;

public class gameactivity extends NativeActivity {
	private static final String TAG = "nba2k16android.GameActivity";
	private String mDeviceName;
	private Handler mHandler;
	/**
	 * True from showInput until a result carrying InputActivityID reaches onActivityResult;
	 * isInputShown exposes it.
	 */
	private boolean mInputShown;
    /**
     * Null while input is open. Afterwards it holds the returned InputValue, which is null when
     * the user left inputactivity without a confirming action.
     */
    private String mInputString;
    /**
     * Set in onCreate, so getInstance returns null before the first activity is created.
     */
    private static gameactivity Instance = null;
    static {
        // Class initialisation happens before onCreate, so these libraries are in the process
        // before super.onCreate loads the activity's native library.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("ssl");
        System.loadLibrary("curl");
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this,"G A M E M I R R O R . E X A M P L E",Toast.LENGTH_LONG).show();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInputShown = false;
		// The Handler is created on the UI thread, so hideNavigationBar's delayed runnables run
		// there. It must exist before hideNavigationBar below posts to it.
		mHandler = new Handler();
		// Applies the bar-hiding flags at once, before super.onCreate. The delayed
		// hideNavigationBar later in onCreate applies them again after a second.
		hideNavigationBarImmediately();
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		Log.d(TAG, this.getResources().getConfiguration().locale.getDisplayName());
		mDeviceName = Build.MANUFACTURER + " " + Build.MODEL;
		Log.d(TAG, mDeviceName);
        // Instance is published before the bridges are built, so any getInstance call made during
        // their construction sees this activity.
        Instance = this;
        Log.d(TAG, "activity created");
        hideNavigationBar();
		mIAPBridge = new IAPBridge(this);
		mvcbootbridge = new vcbootbridge(this);
		
		// Both WRITE and READ must already be granted; if either is missing,
		// requestStoragePermission asks for both.
		boolean haveStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		
		if (haveStorage)
		{
			// Reports to vcbootbridge right away. On the request path, onRequestPermissionsResult
			// sets the same two flags later.
			vcbootbridge.setPermissionReceived(true);
			vcbootbridge.setPermissionGranted(true);
		} else
		{
			requestStoragePermission();
		}
		
	}
	

	

	/**
	 * Returns versionCode from the package manager, or 1 if the lookup throws
	 * NameNotFoundException.
	 */
	public int getVersionCode() {
        int code = 1;
        try {
            PackageInfo packageInfo;
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "cannot get package info.");
        }

        return code;
    }

    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager)
        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than setting it, so calling this while
        // the keyboard is open can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)
        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * Value 1 serves as the storage permission request code and also as the request code for
     * inputactivity. onActivityResult recognises inputactivity's result by resultCode and the
     * InputActivityID extra, not by this code.
     */
    private static final int RC_PERMISSION_EXTERNAL_STORAGE = 1;
    public void showInput(String pValue, String pFilters) {
        Log.d(TAG, "Showing system input...");
        // Clears the old text and marks input open before launching, so isInputShown reads true
        // and getInputText null until inputactivity returns.
        mInputString = null;
        mInputShown = true;
        Intent myIntent = new Intent(this, inputactivity.class);
        // The keys InitValue and FiltersValue are read back in inputactivity.onCreate.
        myIntent.putExtra("InitValue", pValue);
        myIntent.putExtra("FiltersValue", pFilters);
        startActivityForResult(myIntent,RC_PERMISSION_EXTERNAL_STORAGE);
    }
    public boolean isInputShown() {
        return mInputShown;
    }
    public String getInputText() {
        return mInputString;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;

        // The switch is on resultCode: inputactivity.finish sets RETCODE (2). A result with that
        // code is taken as input only when it also carries InputActivityID; otherwise it falls
        // through to the bridges.
        switch(resultCode)
        {
            case inputactivity.RETCODE:
                if (data != null)
                {
                    Bundle vData = data.getExtras();
                    if (vData != null)
                    {
                        String strID = vData.getString("InputActivityID");
                        if (strID != null) {
                            handled = true;
                            Log.d(TAG, "input finished.");
                            mInputShown = false;
                            String strVal = vData.getString("InputValue");
                            mInputString = strVal;
                        }
                    }
                }
            break;
        }
        //if not handled by our own system, let iabutil handle it otherwise let our vcbridge handle it.
        if(!handled)
        {
            // IAPBridge sees every result not claimed as input. Its return value decides whether
            // vcbootbridge and super see the result too.
            handled = mIAPBridge.handleActivityResult(requestCode, resultCode, data);
            if (handled)
            {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
        if (!handled)
        {
        	// vcbootbridge receives the result before the NativeActivity default handling runs.
        	vcbootbridge.nativeOnActivityResult(this, requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onPause() {
		super.onPause();
        // Keeps Adjust session tracking in step with the activity's pause and resume.
        Adjust.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        Adjust.onResume();
		// Re-hides the bars one second after each resume.
		hideNavigationBar();
	}

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
        	hideNavigationBar();
        }
        // Returns false whatever super.onKeyUp returned, so every key-up is reported as not
        // consumed.
        return false;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			hideNavigationBar();
		}
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RC_PERMISSION_EXTERNAL_STORAGE: {
                // Only grantResults[0], the WRITE result in the order requested, decides the
                // grant. An empty array, which a cancelled request yields, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	// Received is set to true on both branches, so vcbootbridge learns that an
                	// answer came whichever way it went.
                	vcbootbridge.setPermissionReceived(true);
            		vcbootbridge.setPermissionGranted(true);
                } else {
                	vcbootbridge.setPermissionReceived(true);
            		vcbootbridge.setPermissionGranted(false);
                }
            }
        }
    }

    /**
     * Returns publicSourceDir for this package, or null if the lookup fails.
     */
    public String getAPKPath() {
        ApplicationInfo ai = null;
        String sourceDir = null;
        try {
            ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
            sourceDir = ai.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sourceDir;
    }



	public void hideNavigationBar() {
		// Each call posts a new runnable one second ahead and cancels none of the earlier ones, so
		// several calls in a row apply the flags several times.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				hideNavigationBarImmediately();
			}
		}, 1000);
	}
	
	public void hideNavigationBarImmediately() {
		// LAYOUT_FULLSCREEN and LAYOUT_STABLE lay content out as if the bars were hidden, so its
		// size stays the same as they appear and disappear.
		int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		// The navigation and sticky-immersive flags need KitKat (API 19). Older versions only get
		// the fullscreen flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    }

	    // The flags go on the decor view. If the window has an action bar, that is hidden as well.
	    gameactivity.this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	    ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.hide();
		}
	}

    public static final gameactivity getInstance()
    {
        return Instance;
    }
    
	private IAPBridge mIAPBridge;
	private vcbootbridge mvcbootbridge;

	/**
	 * When the system says a rationale should be shown, it explains first and requests only after
	 * OK. Closing that dialog another way makes no request, so vcbootbridge receives no permission
	 * answer. Otherwise it requests at once. Both paths use RC_PERMISSION_EXTERNAL_STORAGE, which
	 * onRequestPermissionsResult matches.
	 */
	private void requestStoragePermission() {

		boolean shouldShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		
		
		if (shouldShowPermission) {
			new AlertDialog.Builder(this)
		    .setTitle("Storage permission request")
		    .setMessage("You need to grant access to game data files.")
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface dialog, int which) {
		            ActivityCompat.requestPermissions(gameactivity.this, 
		                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, RC_PERMISSION_EXTERNAL_STORAGE );
		        }
		     })
		     .show();
		} else {
			ActivityCompat.requestPermissions(gameactivity.this, 
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, RC_PERMISSION_EXTERNAL_STORAGE );
			
		}
	}	
	/**
	 * Carries one dialog request onto the UI thread. The two long values mean nothing to this
	 * class: each is only handed to vcbootbridge.nativeOnSystemDialogResult when its outcome
	 * occurs.
	 */
	public class DialogRunnable implements Runnable
    {
        public String mTitle;
        public String mMessage;
        public String mYes;
        public String mNo;
        public long mOnYesAddr;
        public long mOnNoAddr;
        public boolean mTwoButton;
        /**
         * A new DialogRunnable is created for every dialog, so this flag starts false for each
         * one.
         */
        private boolean mReported;
        DialogRunnable(String title, String message, String locYes, String locNo, long onYesAddr, long onNoAddr, boolean twoButton)
        {
            mTitle = title;
            mMessage = message;
            mYes = locYes;
            mNo = locNo;
            mOnYesAddr = onYesAddr;
            mOnNoAddr = onNoAddr;
            mTwoButton = twoButton;
        }
        public void run()
        {
            // In the two-button form, Back or an outside touch cancels the dialog without calling
            // either listener, so nothing is reported.
            if(mTwoButton)
            {
                // The dialog's context wraps getInstance with R.style.ThemedDialog, so an activity
                // must exist by the time run executes.
                Dialog systemDialog = new AlertDialog.Builder(new ContextThemeWrapper(gameactivity.getInstance(), R.style.ThemedDialog))
                    .setTitle(mTitle)
                    .setMessage(mMessage)
                    .setPositiveButton(mYes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	vcbootbridge.getInstance().nativeOnSystemDialogResult(mOnYesAddr);
                        }
                    })
                    .setNegativeButton(mNo, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	vcbootbridge.getInstance().nativeOnSystemDialogResult(mOnNoAddr);
                        }
                    })
                    .create();
                systemDialog.show();
            }
            else
            {
                // Single-button form: OK, cancel or dismiss reports mOnYesAddr once. The dismiss
                // that follows OK or cancel does not report again. mNo and mOnNoAddr are not used.
                Dialog systemDialog = new AlertDialog.Builder(new ContextThemeWrapper(gameactivity.getInstance(), R.style.ThemedDialog))
                        .setTitle(mTitle)
                        .setMessage(mMessage)
                        .setPositiveButton(mYes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            	mReported = true;
                            	vcbootbridge.getInstance().nativeOnSystemDialogResult(mOnYesAddr);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            	mReported = true;
                            	vcbootbridge.getInstance().nativeOnSystemDialogResult(mOnYesAddr);
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            	if (!mReported)
                            		vcbootbridge.getInstance().nativeOnSystemDialogResult(mOnYesAddr);
                            }
                        })
                        .create();
                systemDialog.show();
            }
        }
    }
    /**
     * Safe to call off the UI thread: runOnUiThread defers building the dialog to the UI thread.
     */
    public void showDialogYesNo(String pTitle, String pMessage, String pYes, String pNo, long onYesAddr, long onNoAddr)
    {
        runOnUiThread(new DialogRunnable(pTitle, pMessage, pYes, pNo, onYesAddr, onNoAddr, true));
    }
    public void showDialogOK(String pTitle, String pMessage, String pLocOK, long onYesAddr)
    {
        // The empty string and 0 fill the "no" slots, which the single-button form never reads.
        runOnUiThread(new DialogRunnable(pTitle, pMessage, pLocOK, "", onYesAddr, 0, false));
    }
}
