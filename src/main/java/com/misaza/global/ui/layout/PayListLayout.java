/*
 * Shows the channel choice screen: the account id, the token line, a grid of the channels passed
 * in, and a commit button labeled with the chosen channel and its price. Selection goes through
 * selectChannel, both from the grid listener and once for position 0 when the views are ready. A
 * channel group with children opens a dialog, and the pick comes back through
 * ChannelSelectListener. Commit settles on a final channel in ensureChannel and then orders
 * through PayOrderHelper, whose result ChannelOrderListener handles. Back opens a pay tip dialog
 * instead of leaving.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.SdkLog;
import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.third.pay.PayChannelTree;
import com.misaza.global.third.pay.PayOrderHelper;
import com.misaza.global.third.pay.PayTypeHelper;
import com.misaza.global.ui.dialog.PayChannelDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.ui.paylist.PayChannelListAdapter;
import com.misaza.global.widget.fancybuttons.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付通道选择列表界面
 */
public class PayListLayout extends BaseLayout implements View.OnClickListener {

	private TextView commitButton;
	private TextView welcomeText;
	private TextView amountText;
	private TextView goodsText;
	private TextView emailText;

	private GridView channelGrid;
	private PayChannelListAdapter channelAdapter;

	private List<PayChannel> channels;
	/**
	 * The channel that commit will order. It is package-private so ChannelSelectListener can set
	 * it. It stays null until a plain channel is chosen, and opening a group dialog leaves the
	 * previous value in place.
	 */
	PayChannel selectedChannel;

	public PayListLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void onViewsReady() {
		setTitle(CommonUtil.getPayTitle(activity));
		commitButton = (TextView) findView(R.id.commit);
		welcomeText = (TextView) findView(R.id.welcome);
		amountText = (TextView) findView(R.id.amount);
		goodsText = (TextView) findView(R.id.goods);
		emailText = (TextView) findView(R.id.email);

		commitButton.setOnClickListener(this);

		String username = LoginManager2.getInstance().getAccountInfo().getUid();
		welcomeText.setText(String.format(
				getString(R.string.hg_str_welcome_pay_center), username));

		String email = LoginManager2.getInstance().getToken();
		emailText.setText(String.format(getString(R.string.hg_str_pay_email),
				email == null ? "" : email));

		channelGrid = (GridView) this.findView(R.id.gridview);

		int columns = CommonUtil.getPayColumnCount(activity);
		// The adapter is built from the list filled in setParams, so setParams has to run before
		// the views are ready.
		channelAdapter = new PayChannelListAdapter(activity, channels, columns);
		channelGrid.setAdapter(channelAdapter);
		// Preselects the first entry so the labels and button show a price at once. If that entry
		// is a group with children, its dialog opens straight away.
		selectChannel(0);

		channelGrid.setOnItemClickListener(new ChannelClickListener(this));
	}

	final void selectChannel(int position) {
		List<PayChannel> channels = this.channels;
		// A null list or a position past the end only writes a log line.
		if ((channels != null) && (position < channels.size())) {
			channelAdapter.setSelectedPosition(position);
			PayChannel payChannel = channels.get(position);

			if (payChannel instanceof PayChannelTree) {
				PayChannelTree tree = (PayChannelTree) payChannel;
				List<PayChannel> children = tree.getChildren();
				// A group without children stands for its own channel, if it has one. A group with
				// children leaves the choice to the dialog.
				if (children == null || children.isEmpty())
				{
					if (tree.getPayChannel() != null) {
						selectedChannel = tree.getPayChannel();
						showChannel(tree.getPayChannel());
					}
				} else {
					showChannelDialog(children);
				}
			} else {
				selectedChannel = payChannel;
				showChannel(payChannel);
			}
		} else {
			SdkLog.print("payChannels == null || pos > payChannels.size()");
		}
	}

	void showChannel(PayChannel channel) {
		if (channel == null) {
			return;
		}
		String channelName = channel.channelName;
		// Example: if the currency name is USD and the price is 0.99, the amount reads "USD 0.99",
		// and the button shows the channel name, two spaces, then that text.
		String amountString = PayTypeHelper
				.getCurrencyName(channel.currency)
				+ " "
				+ channel.price;

		goodsText.setText(channel.propName);
		amountText.setText(amountString);

		commitButton.setText(channelName + "  " + amountString);
	}

	private void showChannelDialog(List<PayChannel> children) {
		final PayChannelDialog channelDialog = new PayChannelDialog(activity,
				children);
		channelDialog
				.setOnChannelSelectedListener(new ChannelSelectListener(this,
						children));
		channelDialog.show();
	}

	private boolean ensureChannel() {
		if (selectedChannel == null) {
			// Falls back to the item the adapter has highlighted, which can be a group.
			selectedChannel = channelAdapter.getSelectedChannel();
			if (selectedChannel == null)
				return false;
			if (selectedChannel instanceof PayChannelTree) {
				PayChannelTree tree = (PayChannelTree) selectedChannel;
				if (tree.getPayChannel() != null) {
					selectedChannel = tree.getPayChannel();
					return true;
				}
				// A group with no channel of its own can't be ordered directly, so the dialog is
				// shown and commit must be pressed again after a pick.
				showChannelDialog(tree.getChildren());
				return false;
			}
		}
		return true;
	}

	private void submitOrder() {
		if (!ensureChannel()) {
			SdkLog.print("checkOrder failed");
			return;
		}

		showProgress();
		PayOrderHelper.tryOrder(activity, selectedChannel, orderInfo,
				new ChannelOrderListener(this));
	}

	@Override
	protected int getContentViewId() {
		return R.layout.hg_sdk_layout_paylist;
	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
		// If the parameter is missing, the list is empty: the grid shows nothing, and
		// selectChannel only logs.
		channels = getParam("channels", new ArrayList<PayChannel>());
	}

	@Override
	public boolean onBackPressed() {
		new PayTipDialog(activity).show();
		return true;
	}

	@Override
	public void onClick(View v) {
		final int id = getTagInt(v);
		if (id == R.id.commit) {
			submitOrder();
		}
	}
}
