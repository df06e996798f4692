/*
 * Stand-in for the APK expansion downloader library's DownloadProgressInfo: a download's sizes
 * (bytes), time remaining (ms) and speed (KB/s).
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining,
            float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
