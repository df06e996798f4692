/*
 * Drives the photo picker's activities end to end under Robolectric: a caller starts the picker,
 * the folder list opens the grid, and the grid opens the preview. Each result is handed back to
 * its opener by hand. Before each test, four small JPEGs are written to external storage and
 * registered with FakeMediaStore: three in DCIM/Camera and one in Pictures/Other, giving two
 * folders and a three-photo Camera grid. The item and waitFor helpers idle the main looper until
 * an adapter fills, then lay the list out so its view holders exist to click. Results are read
 * from the shadow activities, which stand for what the system would deliver.
 */
package org.cyritra.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.activity.FolderListActivity;
import org.cyritra.photo.activity.ImageSelectActivity;
import org.cyritra.photo.activity.PreviewImageActivity;
import org.cyritra.photo.bean.PhotoBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * Absolute paths of the four images, compared with the paths the picker returns.
     */
    String other, a, b, c;

    @Before
    public void putImages() throws Exception {
        FakeMediaStore.install();
        other = image("Pictures/Other/x.jpg");
        a = image("DCIM/Camera/a.jpg");
        b = image("DCIM/Camera/b.jpg");
        c = image("DCIM/Camera/c.jpg"); // newest: the Camera folder is listed first, c before b before a
    }

    static String image(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real 40x30 JPEG, so the path the media store reports points to a decodable
        // file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Registers only after writing, so the insert order, and with it the newest-first order,
        // follows the call order in putImages.
        FakeMediaStore.putImage(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 10 seconds of wall time. Each failed check first asserts the deadline, then runs
        // pending main-looper tasks and sleeps 10 ms so work can post its results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static View find(Activity activity, int blocId) {
        return activity.findViewById(ResUtils.id(activity, blocId));
    }

    /** The view blocId of the list item at position, after the list has its items. */
    static View item(Activity activity, int listId, final int position, int blocId) throws Exception {
        final RecyclerView list = (RecyclerView) find(activity, listId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter fills only after looper work runs, so wait until it holds more than
                // position items.
                return list.getAdapter().getItemCount() > position;
            }
        });
        // A RecyclerView creates view holders during layout, so the list is measured and laid out
        // by hand at 1080x1920 to make the holder at position exist.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View itemView = list.findViewHolderForAdapterPosition(position).itemView;
        // blocId 0 means the item's root view itself.
        return blocId == 0 ? itemView : itemView.findViewById(ResUtils.id(activity, blocId));
    }

    /** Starts the picker from a caller and opens the first folder (Camera). */
    static FolderListActivity openPicker(boolean single) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (single) {
            PhotoPicker.start(caller, 10001);
        } else {
            // The last argument, 2, matches the "/2" in the OK label asserted later.
            PhotoPicker.start(caller, 7, null, 2);
        }
        // Takes the intent the caller started, so the folder list is built exactly as the picker
        // launched it.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class, intent).setup().get();
        // Two folders: Camera and Other.
        assertEquals(2, countItems(folders));
        item(folders, R.id.lv_photo_folder, 0, 0).performClick();
        return folders;
    }

    static int countItems(Activity activity) throws Exception {
        // Loads and lays out the list first. The grid uses the same list id as the folder list, so
        // this counts items on either screen.
        item(activity, R.id.lv_photo_folder, 0, 0);
        return ((RecyclerView) find(activity, R.id.lv_photo_folder)).getAdapter().getItemCount();
    }

    static ImageSelectActivity openGrid(FolderListActivity folders) {
        // Peeks rather than takes, leaving the intent queued so deliver can later consume it and
        // pair it with the result.
        Intent intent = shadowOf(folders).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
    }

    /** Hands activity's result to its opener, as the system does when it finishes. */
    static void deliver(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        ShadowActivity shadow = shadowOf(from);
        // Each call consumes one queued started intent from the opener, so results must be
        // delivered in the order the activities were launched.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
    }

    static List<String> pickedPaths(Activity folders) {
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        List<String> paths = new ArrayList<>();
        // The picked photos come back as a serializable PhotoBean list under "list", in the order
        // they were selected.
        for (PhotoBean bean : (ArrayList<PhotoBean>) shadowOf(folders).getResultIntent().getSerializableExtra("list")) {
            paths.add(bean.path);
        }
        return paths;
    }

    @Test
    public void picksUpToTheMaximumInGridAndPreview() throws Exception {
        FolderListActivity folders = openPicker(false);
        ImageSelectActivity grid = openGrid(folders);
        // Three Camera images, at positions 0, 1 and 2: c, b, a.
        assertEquals(3, countItems(grid));

        item(grid, R.id.lv_photo_folder, 0, R.id.tv_select_v).performClick(); // badge selects c as #1
        item(grid, R.id.lv_photo_folder, 0, R.id.tv_select_v).performClick(); // unselects c
        item(grid, R.id.lv_photo_folder, 0, R.id.tv_select_v).performClick(); // and selects it again
        // After select, unselect and reselect, c's badge reads 1, so unselecting frees its number.
        assertEquals("1", ((TextView) item(grid, R.id.lv_photo_folder, 0, R.id.tv_select)).getText().toString());
        assertEquals("OK (1/2)", ((TextView) find(grid, R.id.tv_photo_ok)).getText().toString());

        // Tapping the card rather than the badge opens the preview instead of selecting.
        item(grid, R.id.lv_photo_folder, 1, R.id.card_view).performClick(); // tap opens the preview at b
        Intent browse = shadowOf(grid).peekNextStartedActivityForResult().intent;
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, browse).setup().get();
        View check = find(preview, R.id.ctv_check);
        // The check view's enabled state shows whether the shown photo is selected, and b is not
        // yet.
        assertFalse(check.isEnabled());
        find(preview, R.id.rl_check).performClick();
        assertTrue(check.isEnabled());
        assertEquals("OK (2/2)", ((TextView) find(preview, R.id.tv_photo_ok)).getText().toString());

        ((ViewPager) find(preview, R.id.vp_preview)).setCurrentItem(2); // a: a third photo is refused
        // a is at pager index 2 because the preview pages the photos in the grid's c, b, a order.
        assertFalse(check.isEnabled());
        find(preview, R.id.rl_check).performClick();
        assertFalse(check.isEnabled());
        assertEquals("You can select up to 2 photos", ShadowToast.getTextOfLatestToast());

        View bars = find(preview, R.id.ll_photo_operation);
        ImageViewTouch image = (ImageViewTouch) ((ViewPager) find(preview, R.id.vp_preview))
                .findViewById(ResUtils.id(preview, R.id.iv_image_item));
        // The single-tap handler sits in a private field of ImageViewTouch and is read by
        // reflection, so the tap is sent without a full touch sequence.
        Field gestures = ImageViewTouch.class.getDeclaredField("mGestureListener");
        gestures.setAccessible(true);
        long now = SystemClock.uptimeMillis();
        ((GestureDetector.OnDoubleTapListener) gestures.get(image))
                .onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, bars.getVisibility()); // a tap hides the bars

        // OK in the preview finishes it; the result travels from the preview to the grid, then
        // from the grid to the folder list.
        find(preview, R.id.tv_photo_ok).performClick();
        deliver(preview, grid);
        deliver(grid, folders);
        // c then b, the order in which they were selected; a was refused.
        assertEquals(List.of(c, b), pickedPaths(folders));
    }

    @Test
    public void singleModeReturnsTheTappedPhoto() throws Exception {
        FolderListActivity folders = openPicker(true);
        ImageSelectActivity grid = openGrid(folders);
        // In single mode, tapping the card at position 2 (a) ends the grid with that one photo,
        // with no preview.
        item(grid, R.id.lv_photo_folder, 2, R.id.card_view).performClick();
        deliver(grid, folders);
        assertEquals(List.of(a), pickedPaths(folders));
    }

    @Test
    public void cancelInTheGridClosesThePickerWithoutResult() throws Exception {
        FolderListActivity folders = openPicker(false);
        ImageSelectActivity grid = openGrid(folders);
        // Cancel finishes the grid; once that result is delivered, the folder list finishes too,
        // with RESULT_CANCELED.
        find(grid, R.id.tv_photo_cancle).performClick();
        deliver(grid, folders);
        assertTrue(folders.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(folders).getResultCode());
    }
}
