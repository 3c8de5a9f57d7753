/*
 * Part of a small working replacement of Google's APK-expansion downloader library, which no
 * registry serves: only what expansiondownload and downloadservice use, written from those callers.
 */
package com.google.android.vending.expansion.downloader;

/**
 * Progress of the whole download: bytes, milliseconds left, and bytes per millisecond.
 */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;
}
