/*
 * First payment screen. When shown, it displays progress and asks the server which payment
 * channels are available for the order's goods id. PayTypeListCallback handles the reply and
 * either opens the channel list or places the order at once.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.response.PayTypeResponse;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.ui.layout.manager.BaseLayout;

import java.util.HashMap;

public class PayIndexLayout extends BaseLayout{

	public PayIndexLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void onViewsReady() {
		
	}

	@Override
	protected int getToolbarId() {
		return 0;
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	protected void onAfterInit() {
	
	}

	@Override
	public void onShown() {
		showProgress();
		getPayList();
	}

	private void getPayList(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request carries only the goods id, under the propId key.
		params.put("propId", orderInfo.getGoodsId());
		HttpUtil.send(activity, ApiPath.PAY_TYPE_LIST.getUrl(), params, new PayTypeListCallback(this, PayTypeResponse.class));
	}

}
