/*
 * Does nothing on its own and has no content or toolbar resource. PayWebLayout switches to it
 * after a tourist's first successful payment, while the bind dialog is shown.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.ui.layout.manager.BaseLayout;

import java.util.Map;

public class PayEmptyLayout extends BaseLayout{

	public PayEmptyLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void onViewsReady() {
		
	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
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

	}

}
