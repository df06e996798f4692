/*
 * Completes a MyCard-type payment in a WebView and watches its navigation for the outcome.
 * setParams supplies the start URL, optional guard and failure URL prefixes, and the order number,
 * and onViewsReady loads the page. A navigation whose URL starts with the guard prefix counts as
 * success, and one starting with the failure prefix as failure; parameters are parsed from the
 * query and the fragment. A page load error is also a failure. Success is reported as code 0 with
 * the order number, or sends a first-time tourist to the bind flow. Failure is reported as -2.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.misaza.global.R;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.manager.BaseLayout;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 订单支付流程
 */
public class PayWebLayout extends BaseLayout {

	private ProgressBar progressBar;
	private WebView webView;
	private String url;
	private String hgOrderNum;
	private String guardUrl;
	private String failedUrl;
	private final boolean pointEnabled = false;
	private int state = 0;

	public PayWebLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void onViewsReady() {
		progressBar = (ProgressBar) this.findView(R.id.progressbar);
		webView = (WebView) this.findView(R.id.webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new PayWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());

		webView.getSettings().setJavaScriptEnabled(true);
		// The page loads only after both clients are attached, so the first navigation is already
		// watched.
		webView.loadUrl(url);
		webView.getSettings().setSavePassword(false);
	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
		url = (String) getParam("url");
		// Either prefix may be absent, and a null prefix never matches.
		guardUrl = (String) getParam("url_guard");
		failedUrl = (String) getParam("url_failed");
		hgOrderNum = (String) getParam("hgOrderNum");
	}

	@Override
	protected int getToolbarId() {
		return 0;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.hg_sdk_layout_payweb;
	}

	@Override
	public boolean onBackPressed() {
		// Back walks the page history first. On the first page it opens the pay tip dialog, and
		// the key is consumed in both cases.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		new PayTipDialog(activity).show();
		return true;
	}

	private class PayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
			SdkLog.print("shouldOverrideUrlLoading url:" + newUrl);
			// Returning true stops the WebView from loading the guard or failure URL itself.
			return shouldRedirect(view, newUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			SdkLog.print("onPageFinished");
			hideProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			SdkLog.print("onPageStarted url: " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			SdkLog.print("onReceivedError");
			// 交易失败：FAILED!
			Bundle params = parseUrlParams(failingUrl);
			handleFailure(params, description);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			SdkLog.print("onReceivedSslError");
			// The base WebViewClient implementation cancels the load, so this path reports no
			// outcome to the game.
			super.onReceivedSslError(view, handler, error);
		}

		private boolean shouldRedirect(WebView view, String url) {
			SdkLog.print("Redirect URL: " + url);
			if (guardUrl != null && url.startsWith(guardUrl)) {
				// 交易成功：SUCCESS!
				SdkLog.print("交易成功：SUCCESS!");
				Bundle params = parseUrlParams(url);
				handleSuccess(params);
				return true;
			}
			if (failedUrl != null && url.startsWith(failedUrl)) { // 交易失败：FAILED!
				SdkLog.print("交易失败：Failed!");
				Bundle params = parseUrlParams(url);
				// A missing or blank error parameter becomes "pay failed".
				String error = params.getString("error");
				if (AgreementText.isBlankString(error))
					error = "pay failed";
				handleFailure(params, error);
				return true;
			}
			return false;
		}
	}

	private static Bundle parseUrlParams(String url) {
		try {
			URL u = new URL(url);
			Bundle b = parseQuery(u.getQuery());
			// Fragment values are added after query values, so a key present in both keeps the
			// fragment's value. A malformed URL gives an empty Bundle.
			b.putAll(parseQuery(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	public static Bundle parseQuery(String query) {
		Bundle params = new Bundle();
		if (query != null) {
			// Example: "a=1&b&c=x%20y" gives a="1", b="", c="x y". A part like "k=1=2" splits into
			// three pieces and is dropped, and a repeated key keeps its last value.
			String[] parts = query.split("&");
			String[] paras;
			for (String p : parts) {
				paras = p.split("=");
				try {
					if (paras.length == 2)
						params.putString(URLDecoder.decode(paras[0], "UTF-8"),
								URLDecoder.decode(paras[1], "UTF-8"));
					else if (paras.length == 1)
						params.putString(URLDecoder.decode(paras[0], "UTF-8"), "");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		return params;
	}

	private void handleSuccess(Bundle params) {
		// This is the same first-payment check as in GoogleNotifyCallback: a tourist whose isPoint
		// is 0 goes to the bind flow once, and the flag is set so later payments report success
		// directly.
		if (LoginManager2.getInstance().getAccountInfo().getUserType() == ThirdChannel.TOURIST
				.getValueInt() && SpUtil.getInt(activity, "isPoint", 0) == 0) {
			LoginManager2.getInstance().notifyPayResult(0, hgOrderNum);
			// The web page is replaced with the empty layout before the flags are saved and the
			// bind dialog opens.
			showLayout(PayEmptyLayout.class, true);
			SpUtil.putInt(activity, "isPoint", 1);
			SpUtil.putInt(activity, "ispay", 1);
			DialogManager.showDialog(activity, BindDialog.class,
					DialogManager.newParams().add("key_overlay", true));
		} else {
			onError(0, hgOrderNum);
		}
	}

	private void handleFailure(Bundle params, String failedReason) {
		onError(-2, failedReason);
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (null == progressBar)
				return;

			// 进度最低显示20
			int progress = newProgress >= 20 ? newProgress : 20;

			if (progress == 100) {
				progressBar.setVisibility(View.INVISIBLE);
				return;
			}
			if (View.INVISIBLE == progressBar.getVisibility())
				progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
	}
}
