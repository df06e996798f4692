/*
 * Shows a web page as a floating overlay over the activity, using two WindowManager windows: a
 * navigation bar pinned to the top and a container below it that holds a BrowserView. show()
 * builds both windows on first use; later calls detach or hide them, then reattach them through
 * showBrowser, which plays a scale-up animation. Every open method reports a spot, calls show(),
 * then hands its arguments to the browser. The navigation bar's slider sets the overlay's
 * transparency and whether it takes touches, and its buttons drive reload, history and close.
 * Static fields (browser, showing, browserState) are shared with the listener classes and with the
 * static activity-result forwarders.
 */
package org.cyritra.bloc.usercenter.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.view.BrowserView;
import org.cyritra.bloc.usercenter.view.WindowNaviView;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ResUtils;

public class FloatBrowser implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private WindowManager windowManager;
	WindowNaviView naviView;
	FrameLayout container;
	private LayoutParams containerParams;
	private LayoutParams naviParams;
	private FrameLayout.LayoutParams browserParams;
	private Activity activity;
	private int orientation;
	private Configuration config;
	private ImageView smallButton;
	private ImageView closeButton;
	private ImageView forwardButton;
	private ImageView backButton;
	private int naviHeight = 0;
	/**
	 * Static so onActivityResult can reach it without an instance; dispose sets it to null, so
	 * every user checks it first.
	 */
	static BrowserView browser;
	SeekBar alphaSeekBar;
	private static FloatBrowser instance;
	/**
	 * Set true by show() and false only by close(); release() leaves it unchanged.
	 */
	private static boolean showing = false;
	/**
	 * Last value from BrowserListener.onProgress; 1 means game audio is muted. Reset to 0 by
	 * close() and before back or forward navigation.
	 */
	private static int browserState = 0;
	private Handler handler = new Handler();

	private FloatBrowser(Activity act) {
		activity = act;
		config = activity.getResources().getConfiguration();
		orientation = config.orientation;
	}

	/**
	 * Double-checked creation. The activity is used only on the first call; later calls return the
	 * instance bound to that first activity until release().
	 */
	public static FloatBrowser getInstance(Activity act) {
		if (instance == null) {
			synchronized (FloatBrowser.class) {
				if (instance == null) {
					instance = new FloatBrowser(act);
				}
			}
		}

		return instance;
	}

	/**
	 * Forwards results to the current browser, if one exists; otherwise the result is dropped.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (browser != null) {
			browser.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onActivityResultWithIntent(Intent intent,
			int requestCode, int resultCode, Intent data) {
		if (browser != null) {
			browser.onFileChooserResult(intent, requestCode, resultCode, data);
		}
	}

	/**
	 * Scales the view from 0 to 1 on both axes over 250 ms, pivoting on the left edge. On KitKat
	 * exactly, it skips animating and calls the listener's start and end at once with a null
	 * animator.
	 */
	private void startAnimation(final View view, Animator.AnimatorListener listener) {
		// Re-mutes on reopen if the page last reported progress 1.
		if (browserState == 1) {
            muteGameVoice();
        }
		
		if (view == null) {
			return;
		}

		// The pivot is in container coordinates, and the container starts below the bar. By
		// default it is half the shorter screen side minus the bar height, e.g. 1080 / 2 - 120 =
		// 420. A stored "window" float position overrides it: y 300 gives 300 - 120 = 180.
		int pivotY;
		FloatService.FloatPosition position = FloatService.getOrCreate(activity)
				.getPosition("window");
		FloatService.getOrCreate(activity).getFloat("window");
		pivotY = Math.min(ScreenUtils.getScreenWidth(activity),
				ScreenUtils.getScreenHeight(activity)) / 2;
		pivotY -= naviHeight;

		if (position != null) {
			pivotY = position.y - naviHeight;
		}

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
			ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view,
					"scaleX", 0, 1f);
			ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view,
					"scaleY", 0, 1);

			view.setPivotX(0);
			view.setPivotY(pivotY);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.setDuration(250);
			animatorSet.addListener(listener);
			animatorSet.start();
		} else {
			if (listener != null) {
				listener.onAnimationStart(null);
			}

			browser.setScaleX(1);
			browser.setScaleY(1);

			if (listener != null) {
				listener.onAnimationEnd(null);
			}
		}
	}

	/**
	 * Clearing the singleton makes the next getInstance build a fresh object, possibly for another
	 * activity.
	 */
	public static void release() {
		if (instance != null) {
			instance.dispose();
		}

		instance = null;
	}

	public static boolean isShowing() {
		return showing;
	}

	/**
	 * The window is attached without focus, then updateViewLayout drops FLAG_NOT_FOCUSABLE. The
	 * update only works after addView, so the order matters.
	 */
	private void addContainerView() {
		containerParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
		applyFullscreenFlags(container);
		
		container.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
		
		windowManager.addView(container, containerParams);
		containerParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowManager.updateViewLayout(container, containerParams);
	}
	
	/**
	 * Hides the floating "window" entry, then reattaches any detached window. The bar goes back as
	 * GONE until the animation ends. Failures are printed and the animation still runs.
	 */
	private void showBrowser() {
		BlocManager.hideFloatView(activity, "window");
		
		try {
			if (naviView.getParent() == null) {
				naviView.setVisibility(View.GONE);
				windowManager.addView(naviView, naviParams);
			}

			if (container.getParent() == null) {
				addContainerView();
			}
			
			// Below KitKat, show() only hid the views instead of removing them, so the container
			// is made visible again here.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				container.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		startAnimation(browser, new AnimatorCallback(this));
	}

	private void muteGameVoice() {
		BlocManager.notifyCloseGameVoice(true);
	}

	private void unmuteGameVoice() {
	    BlocManager.notifyCloseGameVoice(false);
	}

    /**
     * Resets audio state and notifies entrance status 1 before tearing down. dispose() nulls the
     * views, so the next show() rebuilds everything from scratch.
     */
    final void close() {
        browserState = 0;
        unmuteGameVoice();
        CommonUtils.notifyEntranceStatus(1);
        dispose();
        BlocManager.hideFloatView(activity, "window");
        showing = false;
    }

	/**
	 * With existing views, it detaches them, clears the backdrop and sets the browser's scale to 0
	 * so the animation can grow it, then calls showBrowser. On first use it builds the windows
	 * directly, with no animation.
	 */
	public void show() {
		showing = true;
		
		if (naviView != null && container != null) {
			// On KitKat and later the windows are removed so showBrowser can re-add them; earlier
			// versions only toggle visibility.
			if (naviView.getParent() != null || container.getParent() != null) {
				try {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						naviView.setVisibility(View.GONE);
						container.setVisibility(View.GONE);
					} else {
						windowManager.removeView(naviView);
                        windowManager.removeView(container);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				container.setBackgroundColor(Color.parseColor("#00000000"));
				browser.setScaleX(0);
				browser.setScaleY(0);
				browser.invalidate();
			}

			showBrowser();
			return;
		} else {
		    // Status 0 is sent only when the windows are first built; close() sends 1.
		    CommonUtils.notifyEntranceStatus(0);
		}
		
		windowManager = activity.getWindowManager();
		boolean isWide = false;
		int width = Math.max(ScreenUtils.getScreenWidth(activity),
				ScreenUtils.getScreenHeight(activity));
		int height = Math.min(ScreenUtils.getScreenWidth(activity),
				ScreenUtils.getScreenHeight(activity));

		// The long side over the short side decides the margins. 1920x1080 gives 1.777, which is
		// not wide (40 dp). 2340x1080 gives 2.17, which is wide (90 dp).
		if (1f * width / height <= 1.78) {
			isWide = false;
		} else {
			isWide = true;
		}

		// navi
		naviView = new WindowNaviView(activity);
		LinearLayout root = (LinearLayout) naviView.findViewById(ResUtils.id(
				activity, R.id.navi_root));
		LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) root
				.getLayoutParams();

		// orientation is captured once in the constructor, so a rotation after creation does not
		// change these margins.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int sp = 40;

			if (isWide) {
				sp = 90;
			}

			rootParams.setMargins(DisplayUtils.dip2px(activity, sp),
					0,
					DisplayUtils.dip2px(activity, sp),
					0);
		} else {
			rootParams
					.setMargins(0, 0, 0, 0);
		}

		root.setLayoutParams(rootParams);

		// measure(0, 0) uses an unspecified spec, so the bar reports its wrap-content height
		// before it is attached. That height sets the container's y, its height and the animation
		// pivot.
		naviView.measure(0, 0);
		naviHeight = naviView.getMeasuredHeight();
		// A full-width bar at the top. Touches outside it pass through to the activity, and it
		// never takes focus.
		naviParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		naviParams.gravity = Gravity.TOP;
		
		applyFullscreenFlags(naviView);
		windowManager.addView(naviView, naviParams);

		// browser
		int bHeight = ScreenUtils.getScreenHeight(activity) - naviHeight;
		container = new FrameLayout(activity);
		container.setBackgroundColor(Color.parseColor("#55000000"));
		containerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				bHeight, 0,
				naviHeight, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		containerParams.gravity = Gravity.TOP;
		addContainerView();
		
		// The callback is an inner class, so it closes this instance and updates this instance's
		// buttons.
		browser = new BrowserView(activity);
		browser.setIBrowserCallback(new BrowserListener());
		browserParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int sp = 40;

			if (isWide) {
				sp = 90;
			}

			// In landscape the browser gets side margins of the same width as the bar's, plus 5 dp
			// on top and 30 dp at the bottom.
			browserParams.setMargins(DisplayUtils.dip2px(activity, sp),
					DisplayUtils.dip2px(activity, 5),
					DisplayUtils.dip2px(activity, sp),
					DisplayUtils.dip2px(activity, 30));
		} else {
			browserParams.setMargins(0, 0, 0, 0);
		}

		container.addView(browser, browserParams);

		alphaSeekBar = (SeekBar) naviView.findViewById(ResUtils.id(activity,
				R.id.seekbar));
		alphaSeekBar.setOnSeekBarChangeListener(this);
		// The "small" button reloads the page (see onClick).
		smallButton = (ImageView) naviView.findViewById(ResUtils.id(activity,
				R.id.small));
		smallButton.setOnClickListener(this);
		closeButton = (ImageView) naviView.findViewById(ResUtils.id(activity,
				R.id.close));
		AppUtils.expandTouchArea(smallButton, 20, 20, 20, 20);
		closeButton.setOnClickListener(this);
		AppUtils.expandTouchArea(closeButton, 20, 20, 20, 20);

		backButton = (ImageView) naviView.findViewById(ResUtils.id(activity,
				R.id.back));
		backButton.setOnClickListener(this);
		AppUtils.expandTouchArea(backButton, 20, 20, 20, 20);
		forwardButton = (ImageView) naviView.findViewById(ResUtils.id(activity,
				R.id.forward));
		forwardButton.setOnClickListener(this);
		AppUtils.expandTouchArea(forwardButton, 20, 20, 20, 20);
	}

	/**
	 * Every open method shares one pattern: report the spot, show(), then delegate only if a
	 * browser exists. This one reports the URL itself and calls openAction.
	 */
	public void openPage(Context context, final String url, String orientation,
			String landscapePic, boolean navi, boolean backWhite,
			boolean auxiliary, final Map<String, Object> auxParams,
			final String interceptUrl,
			final Map<String, String> interceptParamsMap, final String token,
			final String sessionToken, final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean,
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, url);
		show();

		if (browser != null) {
			browser.openAction(context, url, orientation, landscapePic, navi,
					backWhite, auxiliary, auxParams, interceptUrl, interceptParamsMap,
					token, sessionToken, bundleParams, resultBoolean, share, closeWebSelf);
		}
	}

	/**
	 * Reports "bbs" and delegates to openProduceForum.
	 */
	public void openBbs(Context context, String orientation, boolean navi,
			final Map<String, Object> auxParams, final String interceptUrl,
			final Map<String, String> interceptParamsMap, final String token,
			final String sessionToken, final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean,
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "bbs");
		show();

		if (browser != null) {
			browser.openProduceForum(context, orientation, navi, auxParams, interceptUrl,
					interceptParamsMap, token, sessionToken, bundleParams,
					resultBoolean, share, closeWebSelf);
		}
	}

	/**
	 * Reports "tactic" and delegates to openStrategy.
	 */
	public void openTactic(Context context, boolean navi,
			final Map<String, Object> navigateParams,
			final String orientation,
			final Map<String, String> interceptParamsMap,
			final String interceptUrl, final String token,
			final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean,
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "tactic");
		show();

		if (browser != null) {
			browser.openStrategy(context, navi, navigateParams, orientation,
					interceptParamsMap, interceptUrl, token, bundleParams,
				    resultBoolean, share, closeWebSelf);
		}
	}

	/**
	 * Reports "spread" and delegates to openPull.
	 */
	public void openSpread(Context context, boolean backWhite, boolean auxiliary,
			final Map<String, Object> auxParams, final String interceptUrl,
			final Map<String, String> interceptParamsMap, final String token,
			final String sessionToken, final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean,
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "spread");
		show();
		
		if (browser != null) {
			browser.openPull(context, backWhite, auxiliary, auxParams,
					interceptUrl, interceptParamsMap, token, sessionToken,
					bundleParams, resultBoolean, share, closeWebSelf);
		}
	}
	
	/**
	 * API 12 to 18 set flag 8; API 11 and below leave the view unchanged; API 19 and later use
	 * sticky immersive mode and hide the status and navigation bars.
	 */
	protected void applyFullscreenFlags(View decorView) {
        int flags = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        	flags |= 8;
        } else if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.KITKAT) {
        	return;
        } else {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        
        decorView.setSystemUiVisibility(flags);
    }

	/**
	 * Reports "match" and delegates to openMatch.
	 */
	public void openMatch(Context context, boolean navi,
			final Map<String, Object> navigateParams,
			final String orientation,
			final Map<String, String> interceptParamsMap,
			final String interceptUrl, final String token,
			final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean,
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "match");
		show();

		if (browser != null) {
			browser.openMatch(context, navi, navigateParams, orientation,
					interceptParamsMap, interceptUrl, token, bundleParams,
					resultBoolean, share, closeWebSelf);
		}

	}

	/**
	 * Reports "club" and delegates to openUserClub.
	 */
	public void openClub(Context context, boolean navi,
			final Map<String, Object> navigateParams,
			final String orientation,
			final Map<String, String> interceptParamsMap,
			final String interceptUrl, final String token,
			final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean,
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "club");
		show();

		if (browser != null) {
			browser.openUserClub(context, navi, navigateParams, orientation,
					interceptParamsMap, interceptUrl, token, bundleParams,
					resultBoolean, share, closeWebSelf);
		}
	}

	/**
	 * Reports "createzone" and delegates to openProduceZone.
	 */
	public void openCreateZone(Context context, boolean navi,
			final Map<String, Object> navigateParams,
			final String orientation,
			final Map<String, String> interceptParamsMap,
			final String interceptUrl, final String token,
			final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean, 
			final ShareConfigResponse2 share, final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "createzone");
		show();

		if (browser != null) {
			browser.openProduceZone(context, navi, navigateParams, orientation,
					interceptParamsMap, interceptUrl, token, bundleParams,
					resultBoolean, share, closeWebSelf);
		}
	}
	
	/**
	 * Reports "bbsaward" and delegates to openProduceAward.
	 */
	public void openBbsAward(Context context, boolean navi, final Map<String, Object> navigateParams, 
			final String orientation, final Map<String, String> interceptParamsMap, 
			final String interceptUrl, final String token, final Map<String, String> bundleParams,
			final ArrayList<Integer> resultBoolean, final ShareConfigResponse2 shareConfig, 
			final boolean closeWebSelf) {
		AppUtils.reportSpot(activity, "bbsaward");
		show();
		
		if (browser != null) {
	        browser.openProduceAward(context, navi, navigateParams, orientation, interceptParamsMap, 
	        		interceptUrl, token, bundleParams, resultBoolean, shareConfig, closeWebSelf);
		}
	}

	/**
	 * Connects browser events to this overlay: close requests, game audio muting, and the back and
	 * forward buttons' enabled state.
	 */
	public class BrowserListener implements BrowserView.BrowserCallback {

		@Override
		public void onClosed() {
			close();
		}

		@Override
		public void onProgress(int progress) {
			// Stored so startAnimation can re-mute on the next show.
			browserState = progress;

			if (progress == 1) {
				muteGameVoice();
			} else {
				unmuteGameVoice();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Both stay disabled while a page loads; onPageFinished re-enables them from the
			// browser's history.
			backButton.setEnabled(false);
			forwardButton.setEnabled(false);
		}

		@Override
		public void onPageFinished(WebView view, String url, boolean isReload) {
			backButton.setEnabled(browser.canGoBack());
			forwardButton.setEnabled(browser.canGoForward());
		}

	}

	/**
	 * removeView throws for a view that is not attached, e.g. after show() removed it, so those
	 * errors are ignored. The fields are nulled so show() takes its build path next time. With no
	 * WindowManager the views are kept.
	 */
	public void dispose() {
		if (browser != null) {
			browser.destroy();
			browser = null;
		}

		if (windowManager != null) {
			if (naviView != null) {
				naviView.removeAllViews();
				
				try {
					windowManager.removeView(naviView);
				} catch (Exception e) {
					
				}

				naviView = null;
			}
			
			if (container != null) {
				container.removeAllViews();
				
				try {
					windowManager.removeView(container);
				} catch (Exception e) {
					
				}

				container = null;
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == ResUtils.id(activity, R.id.close)) {
			// If checkDiscard returns true the browser closes at once; otherwise closing is left
			// to the DialogConfirmListener handed in.
			if (browser.checkDiscard(new DialogConfirmListener(this))) {
				close();
			}
		} else if (id == ResUtils.id(activity, R.id.small)) {
			browser.reload();
		} else if (id == ResUtils.id(activity, R.id.back)) {
			if (browser.canGoBack()) {
				// Resetting the state before navigating keeps a reopen from re-muting for a page
				// that is being left.
				browserState = 0;
				browser.goBack();
			}
		} else if (id == ResUtils.id(activity, R.id.forward)) {
			if (browser.canGoForward()) {
				browserState = 0;
				browser.goForward();
			}
		}
	}

	/**
	 * Progress 100 (the value AnimatorCallback sets) is fully opaque. Below 5, alpha is floored at
	 * 0.05 and the background at 12 of 255, so the overlay never fully vanishes. For example, 50
	 * gives alpha 0.5 and background 127.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		naviView.setNaviAlpha(progress);

		if (progress < 5) {
			container.setAlpha(0.05f);
			container.getBackground().setAlpha(12);
		} else {
			container.setAlpha(progress / 100f);
			container.getBackground().setAlpha((int) (255 * (progress / 100f)));
		}

		browser.setAlpha(progress < 5 ? 0.05f : progress / 100f);

		// At 80 or below the container stops taking touches so input reaches the activity beneath;
		// above 80 it takes touches again.
		if (progress <= 80) {
			containerParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCHABLE;
		} else {
			containerParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}

		windowManager.updateViewLayout(container, containerParams);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
