/*
 * Share channel whose results arrive only through onActivityResult: a result for request code
 * 20100 with RESULT_OK is reported to the stored listener as success or failure according to its
 * postStaus flag, always as type 6. share does nothing here and configure is empty. getShareItems
 * offers one item of type 6 with the hero icon and bbs title.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.ResUtils;

public class ThirdHero extends BaseThird {

    private Map<String, Object> extras = new HashMap<>();
    private OnShareListener shareListener;

    public ThirdHero(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 20100 is handled, and data is read directly, so the result Intent
        // must be present; cancelled results and other codes are ignored.
        if (requestCode == 20100 && resultCode == Activity.RESULT_OK) {
            // A missing postStaus extra counts as a failure.
            boolean postOK = data.getBooleanExtra("postStaus", false);
            if (this.shareListener != null) {
                if(postOK){
                    this.shareListener.onShareSucceed(6);
                }else{
                    this.shareListener.onShareFailed(6, null);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    void configure(Map<String,Object> data) {

    }

    @Override
    public void share(ShareContent content, OnShareListener shareListener) {
    }

    @Override
    public ArrayList<ShareItem> getShareItems() {
        ArrayList<ShareItem> items = super.getShareItems();
        // Type 6 matches the type used when results are reported in onActivityResult.
        ShareItem item = new ShareItem(6, this);
        item.setIcon(this.activity.getResources().getDrawable(ResUtils.id(this.activity, R.drawable.bloc_record_share_hero)));
        item.setTitle(this.activity.getResources().getString(ResUtils.id(this.activity, R.string.bloc_record_share_hero_bbs)));
        items.add(item);
        return items;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public List getShareItemList() {
        return getShareItems();
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }
}
