package com.netease.frxy;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/** The app's expansion-file download service, started through ObbHelper. */
public class SampleDownloaderService extends DownloaderService {
}
