/*
 * Part of a small working replacement of Google's APK-expansion downloader library, which no
 * registry serves: only what expansiondownload and downloadservice use, written from those callers.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Turns IDownloaderService calls into messages to the service's Messenger.
 */
public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_PAUSE = 1;
    public static final int MSG_REQUEST_CONTINUE = 2;
    public static final int MSG_SET_FLAGS = 3;
    public static final int MSG_CLIENT_UPDATED = 4;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            private void send(int what, int arg, Messenger replyTo) {
                Message msg = Message.obtain(null, what, arg, 0);
                msg.replyTo = replyTo;
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    Log.e("DownloaderService", "service gone", e);
                }
            }

            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE, 0, null);
            }

            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE, 0, null);
            }

            public void setDownloadFlags(int flags) {
                send(MSG_SET_FLAGS, flags, null);
            }

            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_CLIENT_UPDATED, 0, clientMessenger);
            }
        };
    }
}
