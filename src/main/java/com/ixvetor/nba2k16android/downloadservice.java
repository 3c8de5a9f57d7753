package com.ixvetor.nba2k16android;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file download service, started and bound by expansiondownload.
 */
public class downloadservice extends DownloaderService {
}
