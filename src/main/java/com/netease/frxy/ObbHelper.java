/*
 * Handles the app's expansion (OBB) files: it builds the paths of the main file and an optional
 * patch file, checks whether they and their per-version unzip mark files exist, and unzips into a
 * caller-given root on a worker thread while a progress dialog follows it. When the files are
 * missing, downloadIfNeed starts the expansion downloader service, shows a download dialog,
 * creates the client stub and connects it. Downloader callbacks then update that dialog, ask the
 * user what to do on pause states, and launch the game through the activity on completion or on a
 * hard failure. Every check asks the activity's doesUseObbPatch whether a patch file counts.
 * doLaunchGame makes sure the launch runs at most once.
 */
package com.netease.frxy;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.WindowManager;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.io.IOException;

public class ObbHelper implements IDownloaderClient{

	private static final String TAG = "ObbHelper";
    /**
     * The external storage root and the package name go on either side of this, e.g.
     * /storage/emulated/0 gives /storage/emulated/0/Android/obb/<package>, with no trailing
     * separator.
     */
    private static final String EXP_PATH = "/Android/obb/";

	/**
	 * Supplies the package name, version, storage folders, the patch setting and the final launch
	 * call.
	 */
	private Launcher m_activity;
	/**
	 * Created only by downloadIfNeed; downloader state callbacks do nothing while it is null, and
	 * onDestroy dismisses it.
	 */
	private ProgressDialog m_obbDownloadProgress;
	/**
	 * True between a connect in onStart and the next onStop; both methods are synchronized, so
	 * they never read and change this at the same time.
	 */
	private boolean m_connected_to_downloader = false;
	/**
	 * Read and set under the instance lock in doLaunchGame, so a second launch request is dropped.
	 */
	private boolean m_is_game_launched = false;
	
	public ObbHelper(Launcher activity) {
		m_activity = activity;
	}
	
	public String getXAPKFilePath() {
		String packageName = m_activity.getPackageName();
		File root = Environment.getExternalStorageDirectory();
		return root.toString() + EXP_PATH + packageName;
	}
	
	/**
	 * Returns the installed versionCode, or 0 when the package lookup fails; both the expansion
	 * file names and the mark file names depend on it, so an app update changes all of them.
	 */
	public int getXAPKVersion() {
		PackageManager pm = m_activity.getPackageManager();
        int versionCode = 0;
        PackageInfo pi;
        // Version
        try {
            pi = pm.getPackageInfo(m_activity.getPackageName(), 1);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
	}

	/**
	 * Helpers builds the main expansion name (true) for the current versionCode, and it is joined
	 * to the obb folder with a separator.
	 */
	public String getXAPKFilename() {		
		return  getXAPKFilePath() + File.separator
                + Helpers.getExpansionAPKFileName(m_activity, true, getXAPKVersion());
				
	}
	
	/**
	 * Same as the main name, but with false, which picks the patch expansion name.
	 */
	public String getXAPKPatchFilename() {
        return  getXAPKFilePath() + File.separator
                + Helpers.getExpansionAPKFileName(m_activity, false, getXAPKVersion());

    }
	
	/**
	 * A path that exists but is a folder counts as not delivered, and the patch file is only
	 * checked when the main file is present and the activity uses a patch.
	 */
	public boolean XAPKFilesDelivered() {
		String filename = getXAPKFilename();
		File file = new File(filename);

		boolean ret = file.exists() && file.isFile();
		Log.d(TAG, "Obb file path is : " + file.getAbsolutePath());

        if (ret && m_activity.doesUseObbPatch()) {
            String patchFileName = getXAPKPatchFilename();
            File patchFile = new File(patchFileName);
            ret = ret && patchFile.exists() && patchFile.isFile();
            Log.d(TAG, "ObbPatch file path is : " + patchFile.getAbsolutePath());
        }

		return ret;
	}
	
	public String getXAPKUnzippedMark() {
		String path = m_activity.getExternalFilesDir(null).getAbsolutePath();
		// The marks live in the app's external files folder and only their existence matters, e.g.
		// versionCode 12 gives unzipped_12.data.
		return path + File.separator + String.format("unzipped_%d.data", getXAPKVersion());
	}

    public String getXAPKPatchUnzippedMark() {
        String path = m_activity.getExternalFilesDir(null).getAbsolutePath();
        // Same scheme as the main mark, e.g. versionCode 12 gives unzipped_patch_12.data.
        return path + File.separator + String.format("unzipped_patch_%d.data", getXAPKVersion());
    }

	/**
	 * The mark files are checked and logged, and the result is returned.
	 */
	public boolean isXAPKUnzipped() {
		// The patch mark is only required when the main mark exists and the activity uses a patch.
		File file = new File(getXAPKUnzippedMark());
		Log.d(TAG, "obb mark file path is : " + file.getAbsolutePath());
		boolean ret = file.exists() && file.isFile();

        if (ret && m_activity.doesUseObbPatch()) {
            String patchFileName = getXAPKPatchUnzippedMark();
            File patchFile = new File(patchFileName);
            ret = ret && patchFile.exists() && patchFile.isFile();
            Log.d(TAG, "ObbPatch mark file path is : " + patchFile.getAbsolutePath());
        }

		// reports whether the mark files say the archive is unzipped
		return ret;
	}

	/**
	 * Gives the combined size of the delivered files in whole MiB, cut down rather than rounded
	 * (e.g. 1,572,864 bytes gives 1); it gives 0 when the files are not delivered.
	 */
	private long getXAPKSize() {
		if (XAPKFilesDelivered()) {
			File file = new File(getXAPKFilename());
            double totSize = file.length();

            if (m_activity.doesUseObbPatch()) {
                File patchFile = new File(getXAPKPatchFilename());
                totSize += patchFile.length();
            }

            return (long)( 1.0 * totSize  / 1024 / 1024 );
		}
		return 0;
	}

    /**
     * Free space at strPath, in whole MiB, must be strictly greater than 1.25 times the expansion
     * size. For example, a 400 MiB OBB needs more than 500 MiB free. A path that does not exist
     * reports 0 usable space and so fails.
     */
    private boolean checkSpace(String strPath) {
        File path = new File(strPath);
        Log.d(TAG, "path is" + strPath);
        Log.d(TAG, "usable space is" + path.getUsableSpace());
        long availableSize = (long)(1.0F * path.getUsableSpace() / 1024 / 1024);
        long needSize = (long)(1.25F * getXAPKSize());

        Log.d(TAG, "available size" + availableSize + ", need size is" + needSize);
        return availableSize > needSize;
    }

	/**
	 * The space-error and exception outcomes call callBack directly on the calling thread, and
	 * thread outcomes come through a Handler bound to the caller's Looper. The caller therefore
	 * needs a Looper, such as the main thread's.
	 */
	public void unzipXAPKFile(final Handler.Callback callBack, final String neox_root) {
        try {
            Log.d(TAG, "on enter unzip obb file");
            // callBack gets what=UNZIP_ERROR_SPACE_INSUFFICIENT for no space, UNZIP_SUCCESS for
            // unzip done, and UNZIP_ERROR for unzip error.
            if (!checkSpace(neox_root)) {
                Message callBackMsg = new Message();
                callBackMsg.what = ZipHelperThread.UNZIP_ERROR_SPACE_INSUFFICIENT;
                callBack.handleMessage(callBackMsg);
            } else {
                String fileName = getXAPKFilename();
                final ZipResourceFile expansionFile = new ZipResourceFile(fileName);
                // Takes the first entry's mZipFileName; an archive with no entries throws here and
                // lands in the catch below, which gives callBack what=UNZIP_ERROR.
                String obbFileName = expansionFile.getAllEntries()[0].mZipFileName;
                Log.i("unzipApkExFile", "mZipFileName : " + obbFileName);

                // Stays empty when no patch is used; the patch flag passed to the worker tells it
                // whether to look at this name.
                String obbPatchFileName = "";

                if (m_activity.doesUseObbPatch()) {
                    String patchFileName = getXAPKPatchFilename();
                    final ZipResourceFile expansionPatchFile = new ZipResourceFile(patchFileName);
                    obbPatchFileName = expansionPatchFile.getAllEntries()[0].mZipFileName;
                    Log.i("unzipApkExFile", "mZipPatchFileName : " + obbPatchFileName);
                }


                // The target folder is the same path whose free space was just checked.
                final File file = new File(neox_root);


                Log.d(TAG, "start unzip to folder: " + file.getAbsolutePath());

                String unzipTitle = m_activity.getString(ResourceTool.getStringId(m_activity, "unzip_obb_title"));
                String unzipMessage = m_activity.getString(ResourceTool.getStringId(m_activity, "neox_launcher_copying"));

                // The dialog cannot be cancelled, so it stays up until the FINISH or ERROR message
                // dismisses it.
                final ProgressDialog pd = createCommonProgressDialog(unzipTitle, unzipMessage);
                pd.show();

                // A Handler made with no Looper argument binds to the current thread's Looper,
                // which lets the worker's messages update the dialog on that thread.
                ZipHelperThread zipHelperThread = new ZipHelperThread(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // arg1 from ZipHelperThread: SET_MAX, UPDATE_PROGRESS, FINISH (success) or
                        // ERROR.
                        switch (msg.arg1) {
                            case ZipHelperThread.SET_MAX:
                                pd.setMax(msg.arg2);
                                Log.d(TAG, "set max now" + msg.arg2);
                                break;
                            case ZipHelperThread.UPDATE_PROGRESS:
                                pd.setProgress(msg.arg2);
                                Log.d(TAG, "update progress now" + msg.arg2);
                                break;
                            case ZipHelperThread.FINISH:
                                pd.dismiss();
                                Log.d(TAG, "unzip finished ..." + file.getAbsolutePath());
                                // Only the main mark is written here. If createNewFile reports
                                // that the file already existed, or throws, this is just logged
                                // and success is still reported.
                                File markFile = new File(getXAPKUnzippedMark());
                                try {
                                    if (!markFile.createNewFile()) {
                                        Log.e("unzipApkExFile", "mark file already exist " + markFile.getAbsolutePath());
                                    } else {
                                        Log.d(TAG, "create apk ex file success" + markFile.getAbsolutePath());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Message callBackMsg = new Message();
                                callBackMsg.what = ZipHelperThread.UNZIP_SUCCESS;
                                callBack.handleMessage(callBackMsg);
                                break;
                            case ZipHelperThread.ERROR:
                                pd.dismiss();
                                Log.d(TAG, "zip error");
                                callBackMsg = new Message();
                                callBackMsg.what = ZipHelperThread.UNZIP_ERROR;
                                callBack.handleMessage(callBackMsg);
                            default:
                                break;

                        }
                    }
                }, obbFileName, file, obbPatchFileName, m_activity.doesUseObbPatch());
                // Starts the work on a new plain thread and returns at once; the result comes
                // later through the handler above.
                new Thread(zipHelperThread).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error occured when unzipXAPKFile ....");
            Message callBackMsg = new Message();
            callBackMsg.what = ZipHelperThread.UNZIP_ERROR;
            callBack.handleMessage(callBackMsg);
        }
	}
	
	/**
	 * Null until initXAPKDownload runs; onStart and onStop skip their work while it is null.
	 */
	public IStub m_downloaderClientStub;
    /**
     * Set in onServiceConnected; the retry and cellular dialog buttons call it, so it must be
     * connected before they are pressed.
     */
    public IDownloaderService m_remoteService;
	
	/**
	 * Connects at most once until onStop clears the flag; repeated calls are logged and skipped.
	 */
	public synchronized void onStart() {
        if (m_downloaderClientStub == null) {
        	Log.d(TAG, "no downloader stub, skip onStart");
        } else if (m_connected_to_downloader) {
        	Log.d(TAG, "m_connected_to_downloader, skip");
        } else {
        	Log.d(TAG, "connect downloader");
        	m_connected_to_downloader = true;
        	m_downloaderClientStub.connect(m_activity);
        }
    }
	
    /**
     * Disconnects whenever a stub exists, even if onStart never connected, and clears the flag so
     * the next onStart reconnects.
     */
    public synchronized void onStop() {
        if (m_downloaderClientStub == null) {
        	Log.d(TAG, "no downloader stub, skip onStop");
        } else {
        	Log.d(TAG, "disconnect downloader");
        	m_connected_to_downloader = false;
        	m_downloaderClientStub.disconnect(m_activity);
        }
    }
	
    /**
     * Only the download dialog is tracked here; the unzip dialog is local to unzipXAPKFile.
     */
    public void onDestroy() {
		if (m_obbDownloadProgress != null) {
			m_obbDownloadProgress.dismiss();
		}
    }

	@Override
	public void onServiceConnected(Messenger m) {
        Log.d(TAG, "on service connected may be now download obb .....");
        // Wraps the service messenger in a proxy and gives the service this stub's messenger, so
        // state and progress come back to this client.
        m_remoteService = DownloaderServiceMarshaller.CreateProxy(m);
        m_remoteService.onClientUpdated(m_downloaderClientStub.getMessenger());
    }
	
	private void initXAPKDownload() {
		Log.d(TAG, "init x apk download now heheda");
		// Binds this client to SampleDownloaderService. It must run before onStart, because
		// onStart skips while the stub is null.
		m_downloaderClientStub = DownloaderClientMarshaller.CreateStub(this, SampleDownloaderService.class);
		
	}

	/**
	 * Deletes regular files in the obb folder whose names end in "<package>.obb", which matches
	 * main and patch files of any version. A delete that fails without throwing is silently
	 * ignored.
	 */
	private void removeAllXAPKFiles() {
		File dirFile = new File(getXAPKFilePath());
		if (dirFile.exists() && dirFile.isDirectory()) {
			String suffix = String.format("%s.obb", m_activity.getPackageName());
			File[] files = dirFile.listFiles();
			for (File file : files) {
				if (!file.isFile() || !file.getName().endsWith(suffix)) continue;
				try {
					file.delete();
				} catch (Exception ex) {
					Log.e(TAG, "error when try to delete obb" + file.getPath());
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns true only when a download was started and its dialog is shown. It returns false when
	 * the files are present, when the service reports no download required, or when starting
	 * throws.
	 */
	public boolean downloadIfNeed() {
		boolean needDownload = !XAPKFilesDelivered();
		if (needDownload) {
			Intent launchIntent = m_activity.getIntent();
			// Relaunches this activity's own class with the action and categories of the launch
			// intent; SINGLE_TOP lets a notification tap reuse an instance already on top.
			Intent intentToLaunchThisActivityFromNotification = new Intent(m_activity, m_activity.getClass());
			intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }

            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's data,
            // and FLAG_IMMUTABLE stops others from filling it in.
            PendingIntent pendingIntent = PendingIntent.getActivity(m_activity, 0,
                    intentToLaunchThisActivityFromNotification,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Build PendingIntent used to open this activity from
			// Notification

			try {
				Log.d(TAG, "try to download");
				// Request to start the download
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(m_activity, pendingIntent, SampleDownloaderService.class);

				// Old OBB files are cleared first. The dialog is created before the stub connects,
				// so the first state callback finds a non-null dialog and is not ignored.
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
					 removeAllXAPKFiles();
                    Log.d(TAG, "need to download heheda");
                    String obbTitle = m_activity.getString(ResourceTool.getStringId(m_activity, "downlaod_obb_title"));
                    m_obbDownloadProgress = createCommonProgressDialog(obbTitle, "");
                    m_obbDownloadProgress.show();
					initXAPKDownload();
					onStart();
					return true;
				} else {
					Log.d(TAG, "不需要下载,或者玩家无权下载, result code = " + startResult);
				}
			} catch (Exception ex) {
				Log.e(TAG, "error when try to download obb" + ex.toString());
				ex.printStackTrace();
			}
		}

		return false;
	}

    /**
     * Builds a horizontal, determinate dialog that cannot be cancelled, does not take focus and
     * keeps the screen on during long downloads or unzips.
     */
    private ProgressDialog createCommonProgressDialog(String title, String message) {
        ProgressDialog progress = new ProgressDialog(m_activity);
        progress.setIndeterminate(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIcon(m_activity.getResources().getIdentifier("ic_launcher", "drawable",
                m_activity.getPackageName()));
        progress.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ;
        progress.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        progress.setTitle(title);
        progress.setMessage(message);
        progress.setProgress(0);
        return progress;
    }

    /**
     * The flag is checked and set under the lock, but launch is called outside it, so a slow
     * launch does not block other callers.
     */
    private void doLaunchGame(){
        synchronized (this) {
            if (m_is_game_launched) {
                Log.e(TAG, "call launch again while already launched ");
                return;
            }
            m_is_game_launched = true;
        }

        Log.d(TAG, "launch from obbHelper ");
        m_activity.launch();
    }
	@Override
	public void onDownloadStateChanged(int newState) {
		if (m_obbDownloadProgress != null) {
			// Every state's message string comes from the library's state-to-resource mapping and
			// replaces the dialog text.
			String stateStr = m_activity.getString(Helpers.getDownloaderStringResourceIDFromState(newState));
			m_obbDownloadProgress.setMessage(stateStr);
			
			Log.d(TAG, "state change: " + stateStr);
			
			switch (newState) {
			case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
			case IDownloaderClient.STATE_FAILED_CANCELED:
			case IDownloaderClient.STATE_PAUSED_ROAMING:
			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
			case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
			case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
				Log.e(TAG, "download paused");
				AlertDialog.Builder builder = new AlertDialog.Builder(m_activity).setMessage(stateStr)
						.setIcon(ResourceTool.getDrawableId(m_activity, "ic_launcher"));
				builder.setPositiveButton(ResourceTool.getStringId(m_activity, "neox_retry"),
                        new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
                                // Resumes through the remote service proxy, which exists only
                                // after onServiceConnected.
                                m_remoteService.requestContinueDownload();
							}
						});
				builder.setNegativeButton(ResourceTool.getStringId(m_activity, "neox_abort"),
                        new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
                                m_activity.finish();
							}
						});
				builder.create().show();
				break;
				
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
				int tipsID = ResourceTool.getStringId(m_activity, "download_with_cellular");
                AlertDialog.Builder builder2 = new AlertDialog.Builder(m_activity).setMessage(tipsID)
                        .setIcon(ResourceTool.getDrawableId(m_activity, "ic_launcher"));
                builder2.setPositiveButton(ResourceTool.getStringId(m_activity, "neox_confirm"),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                // The cellular flag is set before resuming, so the resumed
                                // download may use mobile data.
                                m_remoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                                m_remoteService.requestContinueDownload();
                            }
                        });
                builder2.setNegativeButton(ResourceTool.getStringId(m_activity, "neox_cancel"),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                m_activity.finish();
                            }
                        });
                builder2.create().show();
                break;
				
			case IDownloaderClient.STATE_COMPLETED:
				m_obbDownloadProgress.dismiss();
                doLaunchGame();
				break;
				
			case IDownloaderClient.STATE_FETCHING_URL:
			case IDownloaderClient.STATE_CONNECTING:
			case IDownloaderClient.STATE_DOWNLOADING:
			case IDownloaderClient.STATE_IDLE:
				break;

			// These failures still dismiss the dialog and launch the game, the same as completion.
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			case IDownloaderClient.STATE_FAILED:
                Log.d(TAG, "download error");
                m_obbDownloadProgress.dismiss();
                doLaunchGame();
			}
		} else {
			Log.e(TAG, "mObbDownloadProgress is missing");
		}
	}


	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
        Log.d(TAG, "enter onDownloadProgress itis new code heheda");
        int mCurrentSpeed = (int) progress.mCurrentSpeed;
        long mTimeRemaining = progress.mTimeRemaining;
        long mOverallTotal = progress.mOverallTotal;
        long mOverallProgress = progress.mOverallProgress;

        String value = String.format("%s %s %s %s",
                mCurrentSpeed, mTimeRemaining, mOverallTotal, mOverallProgress);

        Log.d("onDownloadProgress mid", value);


        Log.d("onDownloadProgress end", value);

        if (m_obbDownloadProgress != null) {
            m_obbDownloadProgress.setMax( (int) (mOverallTotal / (1000 * 1000)));
            m_obbDownloadProgress.setProgress((int) (mOverallProgress / (1000 * 1000) ) );
            String time_str = m_activity.getString(R.string.time_remaining, Helpers.getTimeRemaining(mTimeRemaining));
            String speed_str = m_activity.getString(R.string.kilobytes_per_second, mCurrentSpeed);
            Log.d(TAG, "time is---->" + time_str);
            Log.d(TAG, "speed is ----->" + speed_str);

            m_obbDownloadProgress.setMessage(speed_str + " " + time_str);
        }

	}
}
