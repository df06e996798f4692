/*
 * Activity that plays one local video in a VideoView and closes on either button. Only the confirm
 * button sets a result, so back leaves the caller with the default RESULT_CANCELED.
 */
package org.cyritra.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.bean.EntityVideo;

/**
 * Plays the video given as "videoResult". Confirm returns it as "entity_video" with RESULT_OK;
 * with "btn_dismiss" (played from the post editor) there is no confirm button.
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
    private EntityVideo video;
    private VideoView videoView;
    private View backView;
    private View confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.bloc_photo_video_play_layout));
        // May be null; then nothing plays, but both buttons still work.
        video = getIntent().getParcelableExtra("videoResult");
        videoView = (VideoView) findViewById(ResUtils.id(this, R.id.layout_main));
        // Held as plain Views because onClick only compares references.
        backView = (TextView) findViewById(ResUtils.id(this, R.id.txt_back));
        confirmView = (TextView) findViewById(ResUtils.id(this, R.id.txt_confirm));
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Defaults to false, so the confirm button shows unless the caller asks otherwise.
        if (getIntent().getBooleanExtra("btn_dismiss", false)) {
            confirmView.setVisibility(View.GONE);
        }
        if (video != null) {
            videoView.setVideoPath(video.getFilePath());
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Reference check against the stored view; any other click, back included, just finishes.
        if (v == confirmView) {
            Intent intent = new Intent();
            intent.putExtra("entity_video", video);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and frees the player before the activity goes.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
