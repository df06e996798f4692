/*
 * Opens the tapped grid item in VideoPlayActivity. The item's path is first recorded on the
 * activity as selectedPath, and an empty path stops there. Otherwise the EntityVideo is passed
 * under "videoResult" and the player is started for a result.
 */
package org.cyritra.photo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.bean.EntityVideo;

class PlayClickListener implements android.view.View.OnClickListener {
    final ThumbSelectActivity.ThumbAdapter adapter;
    final EntityVideo video;

    PlayClickListener(ThumbSelectActivity.ThumbAdapter thumbAdapter, EntityVideo entity) {
        adapter = thumbAdapter;
        video = entity;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selectedPath = video.getFilePath();
        if (StringUtils.isEmpty(adapter.activity.selectedPath)) {
            return;
        }
        if (!FileUtils.isFile(adapter.activity.selectedPath)) {
            Toast.makeText(adapter.activity, ResUtils.id(adapter.activity, R.string.bloc_record_file_no_exist), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(adapter.activity, org.cyritra.photo.activity.VideoPlayActivity.class);
        intent.putExtra("videoResult", video);
        // Request code 1005 is the one ThumbSelectActivity.onActivityResult checks, and a video
        // returned there under "entity_video" ends the picker with that video.
        adapter.activity.startActivityForResult(intent, 1005);
    }
}
