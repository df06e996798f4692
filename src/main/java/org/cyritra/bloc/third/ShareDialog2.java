/*
 * A dialog that lists the usable share channels in a grid and hands the chosen one either to a
 * selection listener or straight to its share method. Items are loaded lazily on the first
 * hasChannels or show call. Each loadable channel is built through ThirdFactory, its items are
 * collected, and the list is then filtered by the allowed types. show then takes one of three
 * paths: with no items it falls back to the system share, with one item it selects that item
 * without showing the grid, and with more items it shows the grid. The chosen channel is kept in
 * selectedThird until the host forwards an activity result or a new intent to it.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.ResUtils;

public class ShareDialog2 extends Dialog {
    /**
     * Set by share; stays null when show is called directly, and then a selection only reaches
     * callback.
     */
    ShareContent content;
    OnShareListener listener;
    /**
     * The channel picked last. handleResult or dispatchIntent clears it, so only the first
     * forwarded result or intent reaches it.
     */
    BaseThird selectedThird;
    /**
     * When set, the selection is reported here and the dialog does not start the share itself.
     */
    ShareChannelListener callback;
    ShareGridAdapter adapter;
    private ArrayList<ShareItem> shareItems;
    private Activity activity;
    /**
     * Handed to each channel's configure when loadItems builds it.
     */
    private Map<String, Object> params;
    private GridView gridView;
    private ImageView cancelButton;
    /**
     * Replaced by the constructor argument. It must be non-null, because loadItems calls contains
     * on it.
     */
    private List<Integer> allowedTypes = new ArrayList<>();
    /**
     * Holds every built channel group, including groups whose items were all filtered out, so
     * releaseThirds reaches all of them.
     */
    private ArrayList<ThirdChannelGroup> thirdList = new ArrayList<>();

    public ShareDialog2(Activity activity, Map<String, Object> params, List<Integer> allowedTypes) {
        super(activity);
        this.activity = activity;
        this.params = params;
        this.allowedTypes = allowedTypes;
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The platform requires requestFeature to be called before setContentView at the end of
        // this method; calling it afterwards throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(ResUtils.id(activity, R.layout.usercenter_sdk_share_dialog_view), null);
        this.gridView = view.findViewById(ResUtils.id(activity, R.id.gridView));
        this.gridView.setOnItemClickListener(new ShareItemClickListener(this));
        this.cancelButton = view.findViewById(ResUtils.id(activity, R.id.txt_cancel));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));

        this.setContentView(view);
    }

    /**
     * Runs once per dialog: hasChannels and show call it only while shareItems is still null.
     */
    private void loadItems() {
        shareItems = new ArrayList<>();
        // The order of ShareChannel.values() sets the order of items in the grid.
        for (ShareChannel channel : ShareChannel.values()) {
            if (channel.getThirdClass() != null) {
                // createThird returns null if construction fails, and getShareItemList would then
                // throw here.
                ThirdChannelGroup tmpGroup = ThirdFactory.createThird(activity, channel, params, null, null, null, null, null, null);
                shareItems.addAll(tmpGroup.getShareItemList());
                thirdList.add(tmpGroup);
            }
        }
        ArrayList<ShareItem> allowedItems = new ArrayList<>();
        // Filtering keeps the original order. A channel whose items are all filtered out stays
        // built in thirdList but shows nothing.
        for (int i = 0; i < shareItems.size(); i++) {
            ShareItem item = shareItems.get(i);
            if (allowedTypes.contains(item.getType())) {
                allowedItems.add(item);
            }
        }
        shareItems = allowedItems;
        adapter = new ShareGridAdapter(shareItems);
        // One column per item puts every item in a single row; for example, 3 allowed items give a
        // 3-column grid.
        gridView.setNumColumns(shareItems.size());
        gridView.setAdapter(adapter);
    }

    /** Whether any channel of the allowed share types is on. */
    public boolean hasChannels() {
        // Calling this before show builds the channels early, and show then reuses them.
        if (shareItems == null) {
            loadItems();
        }
        return !shareItems.isEmpty();
    }

    public ShareDialog2 setCallback(ShareChannelListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Does nothing before items are loaded, since thirdList starts empty. The list is not cleared,
     * so a second call releases the same channels again.
     */
    public void releaseThirds() {
        for (ThirdChannelGroup third : thirdList) {
            third.release();
        }
    }

    /**
     * Forwards one new intent to the selected channel and then forgets the selection; does nothing
     * when no channel is selected.
     */
    public void dispatchIntent(Intent intent) {
        if (selectedThird != null) {
            selectedThird.onNewIntent(intent);
            selectedThird = null;
        }
    }

    /**
     * Content and listener are stored before show, because both the single-item path and the item
     * click read them.
     */
    public void share(ShareContent shareContent, OnShareListener onShareListener) {
        content = shareContent;
        listener = onShareListener;
        show();
    }

    /**
     * Returns true only when a selected channel took the result. The selection is cleared
     * afterwards, so a second result returns false.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent intent) {
        if (selectedThird != null) {
            selectedThird.onActivityResult(requestCode, resultCode, intent);
            selectedThird = null;
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        if (shareItems == null) {
            loadItems();
        }
        if (shareItems.isEmpty()) {
            if (content != null) {
                // Without any channel, falls back to the system share, with the link after the
                // text; without an image path it shares the text only.
                String imagePath = content.getImagePath();
                // Example: text "Hi" with url "u" gives "Hi u"; empty text gives "u"; an empty url
                // gives "Hi".
                String text = StringUtils.isEmpty(content.getUrl()) ? content.getText()
                        : StringUtils.isEmpty(content.getText()) ? content.getUrl() : content.getText() + " " + content.getUrl();
                AppUtils.share(activity, "", content.getTitle(), text, imagePath == null ? null : new File(imagePath));
                // The system share takes over and reports nothing: the dialog's part ends here, as
                // when it is cancelled, so that its owner can close the share.
                cancel();
            } else {
                // With no channel and no content, the dialog only cancels and logs.
                cancel();
                Log.d("ShareDialog", "shareExps isEmpty and ShareContent is NULL!");
            }
        } else if (shareItems.size() == 1) {
            // Selects the only item as if position 0 had been tapped, without ever showing the
            // grid. The return below skips setLayout, since no window was shown.
            ShareItem item = shareItems.get(0);
            selectedThird = (BaseThird) item.getThird();
            selectedThird.setShareType(item.getType());
            if (callback != null) {
                callback.onChannelSelected(selectedThird, 0);
            } else if (content != null) {
                selectedThird.share(content, listener);
            }
            return;
        } else {
            super.show();
        }
        // Stretches the window to full screen after super.show in the grid path; it also runs
        // after the fallback's cancel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Receives the chosen channel and its grid position, which is 0 when show selected the single
     * item; the receiver decides how to share.
     */
    public interface ShareChannelListener {
        void onChannelSelected(BaseThird baseThird, int i);
    }

    /**
     * Serves the filtered items by position, matching the grid; ShareItemClickListener reads items
     * through getItemAt with the tapped position.
     */
    class ShareGridAdapter extends BaseAdapter {
        ArrayList<ShareItem> items;

        public ShareGridAdapter(ArrayList<ShareItem> arrayList) {
            items = arrayList;
        }

        public ShareItem getItemAt(int i) {
            return items.get(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridItemHolder holder = null;

            // A holder is created and tagged only for a newly inflated view. Recycled views reuse
            // their tag, so every view this adapter returns carries a GridItemHolder.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(ResUtils.id(activity, R.layout.usercenter_sdk_share_dialog_grid_item), null);
                holder = new GridItemHolder();
                view.setTag(holder);
                holder.iconView = view.findViewById(ResUtils.id(activity, R.id.img_icon));
                holder.nameView = view.findViewById(ResUtils.id(activity, R.id.txt_name));
            } else {
                holder = (GridItemHolder) view.getTag();
            }
            ShareItem item = getItemAt(i);
            holder.iconView.setImageDrawable(item.getIcon());
            holder.nameView.setText(item.getName());
            return view;
        }

        class GridItemHolder {
            ImageView iconView;
            TextView nameView;
        }
    }
}
