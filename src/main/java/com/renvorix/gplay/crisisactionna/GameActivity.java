package com.renvorix.gplay.crisisactionna;

import android.app.Activity;
import android.os.Bundle;

/** The game screen that Launcher opens: a title and a column for the game's buttons. */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main);
	}
}
