/*
 * Handles the channel list reply for PayIndexLayout and picks the next step. Errors and empty
 * lists are reported as -2. A single plain channel, or a single group with exactly one child, is
 * ordered at once through PayOrderHelper with SingleOrderListener or TreeOrderListener. A group
 * with several children, or more than one top-level entry, opens PayListLayout with the list.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.http.ReflectResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.PayTypeResponse;
import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.third.pay.PayChannelTree;
import com.misaza.global.third.pay.PayOrderHelper;

import java.util.List;

/**
 * 拉取所有支付列表
 */
class PayTypeListCallback extends ReflectResultCallback {

    final PayIndexLayout layout;

    PayTypeListCallback(PayIndexLayout layout, Class resultClass) {
        super(resultClass);
        this.layout = layout;
    }

    public void handleResponse(PayTypeResponse response, boolean flag) {
        layout.hideProgress();
        if (response == null || response.getCode() != 0) {
            layout.onError(-2, response == null ? "" : response.getMsg());
            return;
        }
        PayChannel[] payChannels = response.payChannels;
        if (payChannels == null || payChannels.length == 0) {
            layout.onError(-2, "No payment channel");
            return;
        }

        // The list can contain PayChannelTree groups, which are handled below. A null or empty
        // result counts as having no valid channel.
        List<PayChannel> channels = PayChannelTree.genList(payChannels, layout.activity);
        if (channels == null || channels.size() == 0) {
            layout.onError(-2, "No valid payment channel");
            return;
        }

        // 只支持一个通道的时候直接发申请
        if (channels.size() == 1) {
            PayChannel channel = channels.get(0);
            if (channel instanceof PayChannelTree) {
                PayChannelTree tree = (PayChannelTree)channel;
                if (tree.getChildren() != null && !tree.getChildren().isEmpty()) {
                    //在支付通道列表为空时，在下面case中交易失败，提示：No valid payment channel
                    if (tree.getChildren().size() == 1) {
                        layout.showProgress();
                        PayOrderHelper.tryOrder(layout.activity, tree.getChildren().get(0), layout.orderInfo, new TreeOrderListener(this));
                        return;
                    }
                    layout.showLayout(PayListLayout.class, layout.getParams().add("channels", channels), true);
                    return;
                }
                // A lone group without children is rejected, even if it carries a channel of its
                // own.
                layout.onError(-2, "No valid payment channel");
                return;
            } else {
                layout.showProgress();
                PayOrderHelper.tryOrder(layout.activity, channel, layout.orderInfo, new SingleOrderListener(this));
                return;
            }
        } else {
            layout.showLayout(PayListLayout.class, layout.getParams().add("channels", channels), true);
        }
    }

    public void onFailure(int code, String error) {
        layout.onError(-2, error);
    }

    public void onSuccess(BaseResponse2 response, boolean flag)
    {
        // The cast assumes the HTTP layer built the response from the PayTypeResponse class passed
        // to the constructor.
        handleResponse((PayTypeResponse) response, flag);
    }
}
