/*
 * Fills an AlreadyRelatedDialog with the account's linked-platform state once a bind-info request
 * returns. The HTTP layer gets an empty BindInfo from getResponseResultObject. onSuccess casts the
 * filled object back and passes it to applyResult. applyResult rewrites the title and the four
 * platform rows (Facebook, Google, WeChat, Twitter) directly through the dialog's fields. Both the
 * success and the failure path begin by hiding the dialog's loading indicator.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

import com.misaza.global.R;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.BindInfo;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.widget.fancybuttons.CommonUtil;

class AlreadyRelatedCallback implements ResultCallback {
    /**
     * Target of every view change in applyResult; its title, layout and text fields must already
     * be bound to views before a result arrives, or the first setText throws.
     */
    final AlreadyRelatedDialog dialog;

    AlreadyRelatedCallback(AlreadyRelatedDialog dialog) {
        this.dialog = dialog;
    }

    public BindInfo createResponse() {
        return new BindInfo();
    }

    public void applyResult(BindInfo response_, boolean success) {
        dialog.hideLoading();
        String uid = LoginManager2.getInstance().getAccountInfo().getUid();
        // Any account type other than tourist is greeted with its uid appended to the hero
        // greeting and shows the hero-id row; tourists get the plain greeting and the row is set
        // to GONE, so it takes no space.
        if (LoginManager2.getInstance().getAccountInfo().getUserType() != ThirdChannel.TOURIST.getValueInt()) {
            dialog.titleText.setText(dialog.getString(R.string.hg_str_welcome_hero) + uid);
            dialog.heroIdLayout.setVisibility(View.VISIBLE);
        } else {
            dialog.titleText.setText(dialog.getString(R.string.hg_str_welcome_tourist));
            dialog.heroIdLayout.setVisibility(View.GONE);
        }
        // A bind flag of exactly 1 marks the platform as linked and shows the nickname the server
        // returned. Any other value, including 0, takes the unlinked branch. The same pattern
        // repeats for Google, WeChat and Twitter below.
        if (response_.getFbBind() == 1) {
            dialog.facebookRelationText.setText(dialog.getString(R.string.hg_str_already_rela));
            dialog.facebookNickText.setText(response_.getFbNickName());
        } else {
            // Unlinked rows get the relate prompt with two leading spaces. Only these rows receive
            // the dialog as click listener, so a linked row gets no listener from this method.
            dialog.facebookRelationText.setText("  " + dialog.getString(R.string.hg_str_relation));
            String channel = CommonUtil.getCountryCode(dialog.activity);
            // For the country codes in, de and ru the platform label is left blank. Any other
            // code, for example us, shows the platform's name next to the prompt.
            if ("in".equals(channel) || "de".equals(channel) || "ru".equals(channel)) {
                dialog.facebookNickText.setText("");
            } else {
                dialog.facebookNickText.setText(dialog.getString(R.string.hg_str_facebook));
            }
            dialog.facebookLayout.setOnClickListener(dialog);
            // setPadding takes raw pixels, so the 10 on the right is not scaled by screen density.
            dialog.facebookLayout.setPadding(0, 0, 10, 0);
            dialog.facebookLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
        }
        if (response_.getGoogleBind() == 1) {
            dialog.googleRelationText.setText(dialog.getString(R.string.hg_str_already_rela));
            dialog.googleNickText.setText(response_.getGoogleNickName());
        } else {
            dialog.googleRelationText.setText("  " + dialog.getString(R.string.hg_str_relation));
            String channel = CommonUtil.getCountryCode(dialog.activity);
            if ("in".equals(channel) || "de".equals(channel) || "ru".equals(channel)) {
                dialog.googleNickText.setText("");
            } else {
                dialog.googleNickText.setText(dialog.getString(R.string.hg_str_google) + "  ");
            }
            dialog.googleLayout.setOnClickListener(dialog);
            dialog.googleLayout.setPadding(0, 0, 10, 0);
            dialog.googleLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
        }
        if (response_.getWeChatBind() == 1) {
            dialog.wechatRelationText.setText(dialog.getString(R.string.hg_str_already_rela));
            dialog.wechatNickText.setText(response_.getWeChatNickName());
        } else {
            dialog.wechatRelationText.setText("  " + dialog.getString(R.string.hg_str_relation));
            String channel = CommonUtil.getCountryCode(dialog.activity);
            if ("in".equals(channel) || "de".equals(channel) || "ru".equals(channel)) {
                dialog.wechatNickText.setText("");
            } else {
                dialog.wechatNickText.setText(dialog.getString(R.string.hg_str_wechat));
            }
            dialog.wechatLayout.setOnClickListener(dialog);
            dialog.wechatLayout.setPadding(0, 0, 10, 0);
            dialog.wechatLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
        }
        if (response_.getTwitterBind() == 1) {
            dialog.twitterRelationText.setText(dialog.getString(R.string.hg_str_already_rela));
            dialog.twitterNickText.setText(response_.getTwitterNickName());
        } else {
            dialog.twitterRelationText.setText("  " + dialog.getString(R.string.hg_str_relation));
            String channel = CommonUtil.getCountryCode(dialog.activity);
            if ("in".equals(channel) || "de".equals(channel) || "ru".equals(channel)) {
                dialog.twitterNickText.setText("");
            } else {
                dialog.twitterNickText.setText(dialog.getString(R.string.hg_str_twitter));
            }
            dialog.twitterLayout.setOnClickListener(dialog);
            dialog.twitterLayout.setPadding(0, 0, 10, 0);
            dialog.twitterLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
        }
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return this.createResponse();
    }

    @Override
    public void onFailure(int i, String s) {
        dialog.hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse2 responseResultObject, boolean b) {
        // The cast holds because the object being filled is the BindInfo created by
        // getResponseResultObject; a response of any other type would throw ClassCastException
        // here.
        this.applyResult((BindInfo) responseResultObject, b);
    }
}
