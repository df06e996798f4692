/*
 * Base activity for screens built around a WebView. onCreate calls the subclass hooks in a fixed
 * order: getLayoutId, initViews, createWebView, initData, then initListeners. onDestroy calls
 * releaseResources, and onPause and onResume forward to the WebView. A null WebView is allowed and
 * skips both the settings and the pause and resume forwarding.
 */
package org.cyritra.bloc.usercenter.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.lang.reflect.Method;

public abstract class WebAgentActivity extends Activity {
	
	/**
	 * Set in onCreate to this instance and to the application context for subclasses.
	 */
	protected Activity activity;
	protected Context context;
	protected WebView webView;
	
	protected void showErrorToast() {
		Toast.makeText(
				getApplicationContext(),
				"°(°ˊДˋ°)°额！要不您稍后再试试",
				Toast.LENGTH_SHORT).show();
	}
	
	protected abstract void releaseResources();
	protected abstract void initListeners();
	protected abstract void initData();
	protected abstract WebView createWebView();
	protected abstract void initViews();
	protected abstract int getLayoutId();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private  void initWebSettings(){
		webView.setVerticalScrollBarEnabled(true);   
		webView.setHorizontalScrollBarEnabled(true); 
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		context = getApplicationContext();
		
		// requestWindowFeature has to come before setContentView, so the window setup precedes the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getLayoutId()); 
		initViews();
		// Runs after initViews so the WebView can come from views inflated from the layout.
		webView = createWebView();
		if (webView != null) {
			// If applying settings throws, a toast is shown and finish is called, but initData and
			// initListeners still run in this same call.
			try {
				initWebSettings();
			} catch (Exception e) {
				e.printStackTrace();
				showErrorToast();
				finish();
			}
		}
		
		initData();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			try {
				// From Honeycomb on, onPause is called directly; below it, the method is looked up
				// by reflection. Any failure is only printed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webView.onPause();
				} else {
					// older WebView exposes onPause only through reflection
					Method m = webView.getClass().getMethod("onPause");
					m.invoke(webView, (Object[]) null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webView.onResume();
				} else {
					// Same reflective lookup as in onPause, for the resume call.
					Method m = webView.getClass().getMethod("onResume");
					m.invoke(webView, (Object[]) null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
