/*
 * Builds the landscape post editor: title and content fields, an emoji panel, a horizontal image
 * strip, a video preview and a category overlay. Images and a video exclude each other, because
 * addImage, addVideo and both toolbar buttons refuse one while the other is present, and images
 * are capped at six. submit checks the content, turns the chosen talk into an id array, and starts
 * a video upload, a photo upload or a plain submit, each with a progress dialog and a callback
 * holding this view. handleResult closes the dialog and reports through PostCallback.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.ui.widget.FaceLayout;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;
import org.cyritra.bloc.usercenter.image.PhotoGridAdapter;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.PicassoLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import org.cyritra.photo.bean.EntityVideo;
import org.cyritra.photo.bean.PhotoBean;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class PostLandView extends FrameLayout implements View.OnClickListener, ActivityCallback {

    Activity activity;

    private PostCallback callback;

    private FaceLayout faceLayout;// 表情布局

    private TextView rotateText;

    private ImageView emojiButton;

    private ImageView imageButton;

    private ImageView videoButton;

    private EditText titleEdit;

    private EditText contentEdit;

    private RecyclerView imageList;

    private PhotoGridAdapter imageAdapter;

    private TextView cancelText;

    private TextView sendText;

    /**
     * Trimmed title and content captured by submit; package-visible, so other classes in this
     * package can read them.
     */
    String title;

    String content;

    PostShowVideoView videoView;

    private EntityVideo video;


    /**
     * Photos attached to the post, at most six; the adapter is given this list again after every
     * change.
     */
    private ArrayList<PhotoBean> images = new ArrayList<PhotoBean>();

    private int count = 0;

    private ProgressDialog progressDialog = null;

    /**
     * Reset to false in the constructor; the video button refuses to open the video screen until
     * it is true.
     */
    boolean hasPermission = false;

    /**
     * When null, submit passes a null talks array instead of a one-element id array.
     */
    BbsTalkResult.Talk selectedTalk;

    private LinearLayout classifyRoot;

    TextView classifyText;

    private ImageView backButton;

    private ImageView closeButton;

    /**
     * The category overlay currently added to this view, or null; closeClassify removes it.
     */
    PostClassifyView classifyView;

    private boolean allowImage = false;

    /**
     * allowImage is assigned before initView because initView reads it to hide the image button.
     */
    public PostLandView(Activity activity, boolean allowVideo, boolean allowImage, PostCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.allowImage = allowImage;
        hasPermission = false;
        initView();
    }

    public PostLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds a video from a thumbnail path and a file path. It refuses with a log line if either
     * path is empty, and with a toast if any image is attached or videoView's state is non-zero.
     */
    public void addVideo(String thumbPath, String path) {
        if (StringUtils.isEmpty(thumbPath) || StringUtils.isEmpty(path)) {
            Log.e("bloc", "ThumbPath/Path is empty");
            return;
        }

        if (images.size() > 0) {
            Toast.makeText(activity, activity.getResources().getString(
                    ResUtils.id(activity, R.string.bloc_pic_video_time)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (videoView.getVideoState() != 0) {
            Toast.makeText(activity, activity.getResources().getString(
                    ResUtils.id(activity, R.string.bloc_has_one_video)), Toast.LENGTH_SHORT).show();
            return;
        }

        EntityVideo video = new EntityVideo();
        video.setThumbPath(thumbPath);
        video.setPath(path);
        videoView.bind(video, null);
    }

    /**
     * Content is required, but the title may be empty. Path choice: video state 2 fetches a token
     * with PostUploadCallback, state 1 shows bloc_video_is_uploading and stops, and state 0 with
     * images calls uploadPhotos with PictureListCallback. Everything else falls through to a token
     * fetch with PostSubmitCallback.
     */
    private void submit() {
        title = titleEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();

        if (StringUtils.isEmpty(content)) {
            Toast.makeText(activity, activity.getString(
                    ResUtils.id(activity, R.string.bloc_post_content_not_null)), Toast.LENGTH_SHORT).show();
            return;
        }

        String[] talks;
        // One-element array, e.g. {"1"} when the chosen talk's id is "1".
        if (selectedTalk != null) {
            talks = new String[]{
                    selectedTalk.talk_id
            };
        } else {
            talks = null;
        }

        // 上传视频
        if (videoView.getVideoState() != 0) {
            if (videoView.getVideoState() == 2) {
                showProgress();
                CommonUtils.fetchRoleToken(activity, new PostUploadCallback(this, talks) );
                return;
            }
            if (videoView.getVideoState() == 1) {
                Toast.makeText(activity, activity.getString(
                        ResUtils.id(activity, R.string.bloc_video_is_uploading)), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (images.size() > 0) {
            // 上传图片
            showProgress();
            BbsNetworkUtils.uploadPhotos(activity, images, new PictureListCallback(this, talks));
            return;
        }

        // Reached with state 0 and no images, e.g. a text-only post, or with a non-zero video
        // state other than 1 and 2, where images are not sent.
        showProgress();
        CommonUtils.fetchRoleToken(activity, new PostSubmitCallback(this, talks) );
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays until dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Nulling the field makes a repeated call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Package-visible result handler that always closes the dialog first. Null counts as a send
     * failure and code 0 as success. Any other code is a failure shown with the server's msg, or
     * with bloc_send_failed when msg is empty. Only the success branch closes the editor, through
     * onClose(true).
     */
    void handleResult(BbsPostResult result) {
        dismissProgress();

        if (result == null) {
            Toast.makeText(activity, activity.getString(
                    ResUtils.id(activity, R.string.bloc_send_failed)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.code == 0) {
            Toast.makeText(activity, activity.getString(
                    ResUtils.id(activity, R.string.bloc_send_success)), Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onClose(true);
            }
        } else {
            Toast.makeText(activity, StringUtils.isEmpty(result.msg) ? activity.getString(ResUtils.id(activity, R.string.bloc_send_failed)): result.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        PicassoLoader.init(activity);

        View view = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_post_land), null);
        addView(view);

        rotateText = (TextView) view.findViewById(ResUtils.id(activity, R.id.post_rotate));
        rotateText.setOnClickListener(this);

        emojiButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_emoji));
        emojiButton.setOnClickListener(this);

        imageButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_image));
        imageButton.setOnClickListener(this);
        // A GONE view receives no clicks, so hiding the button is enough to block image picking
        // when allowImage is false.
        if (!allowImage) {
            imageButton.setVisibility(View.GONE);
        }

        videoButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.post_video));
        videoButton.setOnClickListener(this);
        // Always visible whatever allowVideo was; access is checked at click time instead.
        videoButton.setVisibility(View.VISIBLE);

        classifyRoot = (LinearLayout) view.findViewById(ResUtils.id(activity, R.id.post_classify_root));
        classifyRoot.setOnClickListener(this);
        classifyText = (TextView) view.findViewById(ResUtils.id(activity, R.id.post_classify));

        titleEdit = (EditText) view.findViewById(ResUtils.id(activity, R.id.post_title));
        contentEdit = (EditText) view.findViewById(ResUtils.id(activity, R.id.post_content));

        imageList = (RecyclerView) view.findViewById(ResUtils.id(activity, R.id.post_images));

        imageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        imageList.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(activity, 2), Color.TRANSPARENT));
        imageAdapter = new PhotoGridAdapter(ResUtils.id(activity, R.layout.bloc_post_image_item));
        imageList.setAdapter(imageAdapter);

        // The strip starts bound to the images list, which is empty at this point.
        imageAdapter.setPhotos(images);

        videoView = (PostShowVideoView) view.findViewById(ResUtils
                .id(activity, R.id.post_video_play));

        cancelText = (TextView) view.findViewById(ResUtils.id(activity, R.id.post_cancle));
        cancelText.setOnClickListener(this);

        sendText = (TextView) view.findViewById(ResUtils.id(activity, R.id.post_send));
        sendText.setOnClickListener(this);

        faceLayout = (FaceLayout) view.findViewById(ResUtils.id(activity, R.id.post_face_layout));
        // The emoji panel is attached to the content field only, not the title.
        faceLayout.setInputView(contentEdit);
        backButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_back_left));
        backButton.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_close_left));
        closeButton.setOnClickListener(this);

        // Runs once, after every view and listener is wired.
        loadData();

    }

    private void loadData() {
        // Fetches a role token, handing AuthCheckCallback a reference to this view.
        CommonUtils.fetchRoleToken(activity, new AuthCheckCallback(this) );
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Code 20001 replaces the whole image list with the
        // returned "list" extra, so a result of two photos leaves exactly two, not the old ones
        // plus two. Code 20002 stores and binds the "entity_video" extra. A null intent shows
        // bloc_video_break, while an intent without that extra is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20001) {
                List<PhotoBean> list = (List<PhotoBean>) data.getSerializableExtra("list");
                if (list == null) {
                    return;
                }

                images.clear();
                images.addAll(list);
                imageAdapter.setPhotos(images);

            } else if (requestCode == 20002) {
				if(data!=null){
					video = (EntityVideo) data.getParcelableExtra("entity_video");
					if (video != null) {
                        videoView.bind(video, null);
						return;
					}
				}else{
					Toast.makeText(activity, activity.getResources().getString(ResUtils.id(
							activity, R.string.bloc_video_break)), Toast.LENGTH_SHORT).show();
				}
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Appends one photo by path. It applies the same checks as the image button: an empty path is
     * only logged, and a non-zero video state or six attached photos shows a toast.
     */
    public void addImage(String path) {
        if (StringUtils.isEmpty(path)) {
            Log.e("bloc", "Path is empty");
            return;
        }

        if (videoView.getVideoState() != 0) {
            Toast.makeText(activity, activity.getResources().getString(ResUtils.id(
                    activity, R.string.bloc_pic_video_time)), Toast.LENGTH_SHORT).show();
            return;
        }

        if (images.size() >= 6) {
            Toast.makeText(activity, activity.getResources().getString(ResUtils.id(
                    activity, R.string.bloc_pic_num_limit)), Toast.LENGTH_SHORT).show();
            return;
        }

        PhotoBean bean = new PhotoBean();
        bean.path = path;
        // index is 1-based: with two photos present, the new one gets index 3.
        bean.index = images.size() + 1;

        images.add(bean);
        imageAdapter.setPhotos(images);
    }

    /**
     * True when the trimmed content is non-empty, a video state is non-zero, or any image is
     * attached. The title is not checked, so a post with only a title counts as empty.
     */
    public boolean hasContent() {
        if (StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
            if (videoView.getVideoState() == 0) {
                if (images.size() > 0) {
                    return true;
                }

                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * Returns true only when an overlay was actually removed, so a caller can tell whether
     * anything closed.
     */
    public boolean closeClassify() {
        if (classifyView != null) {
            removeView(classifyView);
            classifyView = null;
            return true;
        }
        return false;
    }

    public int getImageCount() {
        return images.size();
    }

    public int getVideoState() {
        return videoView.getVideoState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtils.id(activity, R.id.post_rotate)) {
            // Switching to portrait is blocked while images or trimmed content exist; a title or a
            // bound video alone does not block it.
            if (images.size() > 0
                    || !StringUtils.isEmpty(contentEdit.getEditableText().toString()
                    .trim())) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                ResUtils.id(activity, R.string.bloc_has_content)),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (callback != null) {
                callback.onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
            }

        } else if (view.getId() == ResUtils.id(activity, R.id.post_emoji)) {
            // Toggles the emoji panel between visible and gone on each tap.
            if (faceLayout.getVisibility() == View.GONE) {
                faceLayout.setVisibility(View.VISIBLE);
            } else {
                faceLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == ResUtils.id(activity, R.id.post_image)) {
            // Opens screen 7 with the current images in the "images" extra, but only with video
            // state 0 and fewer than six photos.
            if (videoView.getVideoState() == 0) {
                if (images.size() >= 6) {
                    Toast.makeText(
                            activity,
                            activity.getResources()
                                    .getString(
                                            ResUtils.id(activity,
                                                    R.string.bloc_pic_num_limit)),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle extras = new Bundle();
                extras.putSerializable("images", images);
                BlocActivity.launchWithExtras(activity, 7,
                        extras);
            } else {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                ResUtils.id(activity, R.string.bloc_pic_video_time)),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == ResUtils.id(activity, R.id.post_video)) {

            // Checks run in order: permission, an already bound video, then attached images.
            // Screen 8 opens only when all three pass.
            if (!hasPermission) {
                Toast.makeText(
                        activity,
                        "您暂无权限使用",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (videoView.getVideoState() != 0) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                ResUtils.id(activity, R.string.bloc_has_one_video)),
                        Toast.LENGTH_SHORT).show();
                return;
            }


            if (images.size() > 0) {
                Toast.makeText(activity, activity.getResources().getString(ResUtils
                        .id(activity, R.string.bloc_pic_video_time)), Toast.LENGTH_SHORT).show();
                return;
            }

            BlocActivity.launch(activity, 8);

        } else if (view.getId() == ResUtils.id(activity, R.id.post_location)) {
            // location is not handled in landscape mode
        } else if (view.getId() == ResUtils.id(activity, R.id.post_location_del)) {
            // location is not handled in landscape mode
        } else if (view.getId() == ResUtils.id(activity, R.id.post_cancle) || view.getId() ==
                ResUtils.id(activity, R.id.uc_sdk_webviewtool_back_left) || view.getId() ==
                ResUtils.id(activity, R.id.uc_sdk_webviewtool_close_left)) {
            // Cancel, back and close all report onClose(false), the not-sent counterpart of
            // handleResult's onClose(true).
            if (callback != null) {
                callback.onClose(false);
            }
        } else if (view.getId() == ResUtils.id(activity, R.id.post_send)) {
            submit();
        } else if (view.getId() == ResUtils.id(activity, R.id.post_classify_root)) {
            // A fresh overlay is built and added on top on every tap; the field keeps only the
            // newest one.
            classifyView = new PostClassifyView(activity);
            classifyView.setOnClassifyListener(new TalkPickerHandler(this));
            addView(classifyView);
        }
    }

}
