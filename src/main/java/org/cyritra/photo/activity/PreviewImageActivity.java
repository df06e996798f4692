/*
 * Shows photos full screen in a pager and lets the user check or uncheck the current one against
 * the selection limit. The "preview" extra picks one of two modes. Browse mode (startBrowse) pages
 * through the current folder's images. Preview mode (startPreview) pages through only the selected
 * photos, returns them on ok and calls resetSelection and release on destroy. Checks edit the list
 * returned by SelectionManager.getSelected(), and each PhotoBean's selectIndex is kept as its
 * 1-based place in that list. showBars and hideBars fade the top and bottom bars in and out.
 */
package org.cyritra.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.selection.SelectionManager;
import org.cyritra.photo.util.ImageLoader;
import org.cyritra.photo.util.ImageSizeUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PreviewImageActivity extends Activity implements View.OnClickListener {
    private View bottomBar;
    private TextView okText;
    private ImageView backButton;
    private LinearLayout operationBar;
    private View checkLayout;
    private ViewPager viewPager;
    TextView checkText;

    /**
     * Page source: a copy of either the selection or the folder images, taken once in loadImages.
     */
    List<PhotoBean> images;

    private int maxCount;
    boolean barsVisible = true;
    /**
     * Working selection; toggleSelection adds and removes entries in this list directly.
     */
    List<PhotoBean> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.bloc_photo_preview_image_activity));
        maxCount = getIntent().getIntExtra("maxCount", 9);
        // Order matters: initViews reads images and selected, and setupPager builds its adapter
        // from images, so loading must come first.
        loadImages();
        initViews();
        setupPager();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * load images
     */
    private void loadImages() {
        images = new ArrayList<>();
        // images is a separate list, so unchecking a photo in preview mode changes selected but
        // keeps its page.
        selected = SelectionManager.getInstance().getSelected();
        if (getIntent().getBooleanExtra("preview", false)) {
            images.addAll(SelectionManager.getInstance().getSelected());
        } else {
            images.addAll(SelectionManager.getInstance().getImages());
        }
    }

    /**
     * start a browser activity
     *
     * @param activity    activity to call this
     * @param selectIndex index
     * @param requestCode request code for onActivityResult
     */
    public static void startBrowse(Activity activity, int selectIndex, int maxCount, int requestCode) {

        try {
            Intent intent = new Intent(activity, PreviewImageActivity.class);
            intent.putExtra("position", selectIndex);
            intent.putExtra("maxCount", maxCount);
            activity.startActivityForResult(intent, requestCode);
            // Plays the zoom-in transition for the new screen; onBackPressed plays the matching
            // zoom-out.
            activity.overridePendingTransition(ResUtils.id(activity, R.anim.bloc_photo_scale_small_to_large), 0);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * initViews
     */
    private void initViews() {
        operationBar = (LinearLayout) findViewById(ResUtils.id(this, R.id.ll_photo_operation));
        backButton = (ImageView) findViewById(ResUtils.id(this, R.id.tv_photo_back));
        backButton.setOnClickListener(this);
        AppUtils.expandTouchArea(backButton, 0, 0, 0, 100);
        findViewById(ResUtils.id(this, R.id.tv_photo_scan)).setOnClickListener(this);
        checkLayout = findViewById(ResUtils.id(this, R.id.rl_check));
        checkLayout.setOnClickListener(this);
        checkText = (TextView) findViewById(ResUtils.id(this, R.id.ctv_check));
        // The check control starts enabled when the photo at the start position has a positive
        // selectIndex, meaning it is selected.
        checkText.setEnabled(images.get(getIntent().getIntExtra("position", 0)).selectIndex > 0);
        bottomBar = findViewById(ResUtils.id(this, R.id.ll_photo_bottom_operation));
        bottomBar.setOnClickListener(this);
        okText = (TextView) findViewById(ResUtils.id(this, R.id.tv_photo_ok));
        okText.setText(String.format(getResources().getString(ResUtils.id(this, R.string.photo_ok)), selected.size(), maxCount));
        okText.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(ResUtils.id(this, R.id.vp_preview));
    }

    /**
     * preview images
     *
     * @param activity    activity
     * @param index       position to preview
     * @param maxCount    maxCount
     * @param requestCode request code
     */
    public static void startPreview(Activity activity, int index, int maxCount, int requestCode) {
        try {
            Intent intent = new Intent(activity, PreviewImageActivity.class);
            // Only this launcher sets "preview", which switches the pages to the selection and
            // turns on the result list and the cleanup on close.
            intent.putExtra("preview", true);
            intent.putExtra("position", index);
            intent.putExtra("maxCount", maxCount);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(ResUtils.id(activity, R.anim.bloc_photo_scale_small_to_large), 0);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes the activity, SelectionManager is told the
        // preview closed and the zoom-out animation replaces the default exit.
        super.onBackPressed();
        SelectionManager.getInstance().onPreviewClosed();
        overridePendingTransition(0, ResUtils.id(this, R.anim.bloc_photo_scale_large_to_small));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only preview mode clears the shared selection here; in browse mode FolderListActivity
        // resets it in its own onDestroy.
        if (getIntent().getBooleanExtra("preview", false)) {
            SelectionManager.getInstance().resetSelection();
            SelectionManager.getInstance().release();
        }
    }

    /**
     * setup viewpager
     */
    private void setupPager() {
        viewPager = (ViewPager) findViewById(ResUtils.id(this, R.id.vp_preview));
        final ImagePagerAdapter adapter = new ImagePagerAdapter(images);
        viewPager.setAdapter(adapter);
        // 5 pixels of gap between pages.
        viewPager.setPageMargin(5);
        // Opens at the page given by "position", default 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResUtils.id(this, R.id.rl_check)) {
            toggleSelection();
        } else if (v.getId() == ResUtils.id(this, R.id.tv_photo_back) || v.getId() == ResUtils.id(this, R.id.tv_photo_scan)) {
            onBackPressed();
        } else if (v.getId() == ResUtils.id(this, R.id.tv_photo_ok)) {
            // Preview mode returns the selection itself; browse mode returns a bare RESULT_OK and
            // leaves the return to ImageSelectActivity and FolderListActivity.
            if (getIntent().getBooleanExtra("preview", false)) {
                Intent intent = getIntent();
                ArrayList<PhotoBean> list = new ArrayList<>();
                list.addAll(SelectionManager.getInstance().getSelected());
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * toggle the photo selected state
     */
    private void toggleSelection() {
        // Acts on the photo of the current page; contains and remove rely on PhotoBean's equals.
        PhotoBean photoBean = images.get(viewPager.getCurrentItem());
        if (selected.contains(photoBean)) {
            selected.remove(photoBean);
            // Closing the gap keeps the numbers at 1..n; removing the second of three selected
            // photos renumbers the third from 3 to 2.
            renumberSelected();
            checkText.setEnabled(false);
        } else {
            // At the limit, for example 9 selected with maxCount 9, a toast shows the limit and
            // nothing changes.
            if (selected.size() >= maxCount) {
                Toast.makeText(PreviewImageActivity.this, getResources().getString(
                        ResUtils.id(PreviewImageActivity.this, R.string.publish_select_photo_max), maxCount),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(photoBean);
            // The new photo is numbered by its place at the end of the list, so adding one to 2
            // selected numbers it 3.
            photoBean.selectIndex = selected.size();
            checkText.setEnabled(true);
        }
        okText.setText(String.format(getResources().getString(ResUtils.id(this, R.string.photo_ok)), selected.size(), maxCount));
    }

    /**
     * renumber the selected
     */
    private void renumberSelected() {
        // Assigns 1-based positions in list order.
        for (int i = 0, size = selected.size(); i < size; i++) {
            PhotoBean bean = selected.get(i);
            bean.selectIndex = i + 1;
        }
    }

    /**
     * show bars
     */
    final void showBars() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        // setFillAfter keeps the final alpha once the 500 ms fade ends.
        animation.setFillAfter(true);
        animation.setDuration(500);
        barsVisible = true;
        operationBar.startAnimation(animation);
        operationBar.setVisibility(View.VISIBLE);
        bottomBar.startAnimation(animation);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide bars
     */
    final void hideBars() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setFillAfter(true);
        animation.setDuration(500);
        barsVisible = false;
        operationBar.startAnimation(animation);
        operationBar.setVisibility(View.GONE);
        bottomBar.startAnimation(animation);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * image pager adapter
     */
    class ImagePagerAdapter extends PagerAdapter {
        // outer activity, used by ZoomToggleListener
        final PreviewImageActivity activity = PreviewImageActivity.this;
        /**
         * Same list object as the activity's images field, passed in by setupPager.
         */
        private List<PhotoBean> images;

        public ImagePagerAdapter(List<PhotoBean> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh item view.
            View itemView = LayoutInflater.from(PreviewImageActivity.this).inflate(ResUtils.id(PreviewImageActivity.this, R.layout.bloc_photo_preview_image_item), container, false);
            ImageViewTouch imageView = (ImageViewTouch) itemView.findViewById(ResUtils.id(PreviewImageActivity.this, R.id.iv_image_item));
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setSingleTapListener(new ZoomToggleListener(this));
            Uri imageUri = Uri.fromFile(new File(images.get(position).path));
            // The measured image size is passed to ImageLoader.displayImage together with the view
            // and URI.
            Point point = ImageSizeUtils.getImageSize(PreviewImageActivity.this, imageUri);
            ImageLoader.displayImage(PreviewImageActivity.this, point.x, point.y, imageView, imageUri);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, matching what instantiateItem returns.
            return view == object;
        }
    }
}
