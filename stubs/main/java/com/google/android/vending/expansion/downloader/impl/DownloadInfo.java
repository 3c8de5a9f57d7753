/*
 * Part of a small working replacement of Google's APK-expansion downloader library, which no
 * registry serves: only what expansiondownload and downloadservice use, written from those callers.
 */
package com.google.android.vending.expansion.downloader.impl;

/**
 * One recorded expansion file: its name and its full size in bytes.
 */
public class DownloadInfo {
    public String mFileName;
    public long mTotalBytes;
}
