/*
 * Part of a small working replacement of Google's APK-expansion downloader library, which no
 * registry serves: only what expansiondownload and downloadservice use, written from those callers.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloadInfo;
import com.google.android.vending.expansion.downloader.impl.DownloadsDB;

/**
 * Starts the download service when the expansion files are not all there, and gives the client a
 * stub that binds the service and hands the service's messages to the client.
 */
public class DownloaderClientMarshaller {
    public static final int MSG_STATE_CHANGED = 10;
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    /**
     * NO_DOWNLOAD_REQUIRED when the last checked version is this app's versionCode and every
     * recorded file is on disk at its size; otherwise starts serviceClass and answers
     * LVL_CHECK_REQUIRED. The replacement's service shows no notification, so notificationClient
     * is not handed on.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        DownloadsDB db = DownloadsDB.getDB(context);
        boolean complete = db.getLastCheckedVersionCode() == versionCode;
        DownloadInfo[] downloads = db.getDownloads();
        if (complete && downloads != null) {
            for (DownloadInfo info : downloads) {
                complete &= Helpers.doesFileExist(context, info.mFileName, info.mTotalBytes, false);
            }
        }
        if (complete) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return LVL_CHECK_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            private boolean mBound;
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_STATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                    }
                    return true;
                }
            }));
            private final ServiceConnection mConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    client.onServiceConnected(new Messenger(service));
                }

                public void onServiceDisconnected(ComponentName name) {
                }
            };

            public void connect(Context context) {
                if (!mBound) {
                    mBound = context.bindService(new Intent(context, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
                }
            }

            public void disconnect(Context context) {
                if (mBound) {
                    context.unbindService(mConnection);
                    mBound = false;
                }
            }

            public Messenger getMessenger() {
                return mMessenger;
            }
        };
    }
}
