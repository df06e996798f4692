/*
 * Builds the portrait post editor from its layout and handles its toolbar clicks. The image button
 * opens PhotoPicker with request code 10001. onActivityResult then inserts the first returned
 * photo into the content field as an inline ImageSpan at the cursor. Rotation to landscape is
 * requested through PostCallback only while the content field is empty. The video, location and
 * back buttons start an activity, show a toast, or use the activity's back handling.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.PhotoPicker;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.cyritra.photo.bean.PhotoBean;

public class PostPortraitView extends FrameLayout implements View.OnClickListener, ActivityCallback {

    private Activity activity;

    private PostCallback callback;

    private TextView rotateText;

    private ImageView emojiButton;

    private ImageView imageButton;

    private ImageView videoButton;

    private TextView locationText;

    private ImageView locationDelButton;

    private EditText titleEdit;

    private EditText contentEdit;

    private ImageView backButton;

    private boolean checked = false;

    private boolean allowVideo = false;

    private boolean allowImage = false;

    /**
     * Both flags are assigned before initView, which reads them to hide buttons.
     */
    public PostPortraitView(Activity activity, boolean allowVideo, boolean allowImage,
                            PostCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.allowImage = allowImage;
        this.allowVideo = allowVideo;
        initView();
    }

    public PostPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the file with inSampleSize 3 for a smaller bitmap and wraps it in an ImageSpan over
     * the three-character text "pic". The field's text therefore holds "pic" where the picture
     * shows. It inserts at the cursor when the cursor lies inside the text, otherwise it appends.
     * An empty field has length 0, so cursor 0 appends, and a cursor at the end also appends.
     * Exceptions are caught and printed, so they don't leave the method.
     */
    private void insertImage(String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

            ImageSpan imageSpan = new ImageSpan(activity, bitmap);
            String placeholder = "pic";
            SpannableString spannableString = new SpannableString(placeholder);
            spannableString.setSpan(imageSpan, 0, placeholder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = contentEdit.getSelectionStart();
            Editable editable = contentEdit.getEditableText();
            if (index < 0 || index >= editable.length()) {
                editable.append(spannableString);
            } else {
                editable.insert(index, spannableString);
            }

            System.out.println("插入的图片：" + spannableString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_post_portrait), this, false);
        addView(view);

        rotateText = (TextView) view.findViewById(ResUtils.id(activity, R.id.post_rotate));
        rotateText.setOnClickListener(this);
        emojiButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_emoji));
        emojiButton.setOnClickListener(this);

        imageButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_image));
        // A GONE button receives no clicks, so onClick does not need to check allowImage or
        // allowVideo again.
        if (!allowImage) {
            imageButton.setVisibility(View.GONE);
        }
        imageButton.setOnClickListener(this);

        videoButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_video));
        if (!allowVideo) {
            videoButton.setVisibility(View.GONE);
        }
        videoButton.setOnClickListener(this);

        locationText = (TextView) view.findViewById(ResUtils.id(activity, R.id.post_location));
        locationText.setOnClickListener(this);

        locationDelButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_location_del));
        locationDelButton.setOnClickListener(this);

        titleEdit = (EditText) view.findViewById(ResUtils.id(activity, R.id.post_title));
        contentEdit = (EditText) view.findViewById(ResUtils.id(activity, R.id.post_content));

        backButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_back));
        backButton.setOnClickListener(this);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Code 10001 matches PhotoPicker.start in onClick. A missing or empty list is ignored,
            // and only the first photo is inserted, so picking three inserts one.
            if (requestCode == 10001) {
                List<PhotoBean> list = (List<PhotoBean>) data.getSerializableExtra("list");
                if (list == null) {
                    return;
                }
                if (list.size() == 0) {
                    return;
                }
                insertImage(list.get(0).path);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.id(activity, R.id.post_rotate)) {
            // Only trimmed content is checked, so a filled title does not block rotation.
            if (!StringUtils.isEmpty(contentEdit.getEditableText().toString().trim())) {
                Toast.makeText(activity, "已有内容，不支横屏显示", Toast.LENGTH_SHORT).show();
                return;
            }

            if (callback != null) {
                callback.onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            }

        } else if (view.getId() == ResUtils.id(activity, R.id.post_emoji)) {
            // emoji input is not handled in portrait mode
        } else if (view.getId() == ResUtils.id(activity, R.id.post_image)) {
            PhotoPicker.start(activity, 10001);
        } else if (view.getId() == ResUtils.id(activity, R.id.post_video)) {
            // Started without a request code, so no result comes back to onActivityResult from
            // this screen.
            activity.startActivity(new Intent(activity, ThumbSelectActivity.class));
        } else if (view.getId() == ResUtils.id(activity, R.id.post_back)) {
            // Leaving goes through the activity's back handling, not through PostCallback as in
            // the landscape view.
            activity.onBackPressed();
        } else if (view.getId() == ResUtils.id(activity, R.id.post_location)) {
            // Both location buttons only show a toast here.
            Toast.makeText(activity, "定位中...", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == ResUtils.id(activity, R.id.post_location_del)) {
            Toast.makeText(activity, "删除定位", Toast.LENGTH_SHORT).show();
        }
    }

}
