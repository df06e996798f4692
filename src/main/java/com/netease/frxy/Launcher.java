package com.netease.frxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvorix.gplay.crisisactionna.GameActivity;

import java.io.File;

/**
 * The app's start: checks the expansion files through ObbHelper, and launches when no download is
 * needed or when ObbHelper reports that the download has ended.
 */
public class Launcher extends Activity {

	ObbHelper m_obbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_obbHelper = new ObbHelper(this);
		// True means a download is under way; launch is then left to ObbHelper's report.
		if (!m_obbHelper.downloadIfNeed()) {
			launch();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		m_obbHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		m_obbHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_obbHelper.onDestroy();
	}

	/** Only a main expansion file is delivered. */
	public boolean doesUseObbPatch() {
		return false;
	}

	/**
	 * Unpacks a delivered expansion file into the game's data folder first, then opens the game
	 * screen; when unpacking fails or finds no space it says so and opens the game, as a failed
	 * download does.
	 */
	public void launch() {
		// When there is nothing to unpack, or it is unpacked already, the game opens at once.
		if (!m_obbHelper.XAPKFilesDelivered() || m_obbHelper.isXAPKUnzipped()) {
			openGame();
			return;
		}
		File data = dataFolder();
		// The target folder is made before its path is handed to the unpacker.
		data.mkdirs();
		m_obbHelper.unzipXAPKFile(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what != ZipHelperThread.UNZIP_SUCCESS) {
					// Any result other than success shows a toast; a lack of space has its own
					// text.
					Toast.makeText(Launcher.this, ResourceTool.getStringId(Launcher.this,
							msg.what == ZipHelperThread.UNZIP_ERROR_SPACE_INSUFFICIENT
									? "neox_launcher_no_enough_space" : "neox_launcher_failure"), Toast.LENGTH_LONG).show();
				}
				// The game opens whatever the unpack result was.
				openGame();
				return true;
			}
		}, data.getPath());
	}

	/** Where the game reads its unpacked data (the res/ folder of the expansion file). */
	File dataFolder() {
		return new File(getFilesDir(), "neox");
	}

	private void openGame() {
		startActivity(new Intent(this, GameActivity.class));
		// finish() takes Launcher off the back stack, so leaving the game does not run the file
		// check again.
		finish();
	}
}
