package com.netease.frxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvorix.gplay.crisisactionna.GameActivity;

/**
 * The app's start: checks the expansion files through ObbHelper, and opens the game screen when
 * no download is needed or when ObbHelper reports that the download has ended.
 */
public class Launcher extends Activity {

	ObbHelper m_obbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_obbHelper = new ObbHelper(this);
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

	public void launch() {
		startActivity(new Intent(this, GameActivity.class));
		finish();
	}
}
