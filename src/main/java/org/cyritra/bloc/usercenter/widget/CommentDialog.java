/*
 * A single shared comment-entry dialog that keeps unsent text per key and value pair. Callers get
 * it from getInstance, set a key, value and listener, then show it; CommentSendListener reads the
 * input and passes key, value and text to the listener. Dismissing saves the trimmed text under
 * the current pair, and show restores it only when the same pair is set again.
 */
package org.cyritra.bloc.usercenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

public class CommentDialog extends Dialog {

	Activity activity;

	private FrameLayout root;
	EditText input;
	private TextView sendButton;

	CommentSubmitListener listener;

	private String savedText;
	private String savedKey;
	private String savedValue;
	
	
	/**
	 * Created by the first getInstance call with that call's activity. Later calls return it
	 * unchanged whatever activity they pass, until clearInstance sets it back to null.
	 */
	private static CommentDialog instance;
	String contextKey;
	String contextValue;
	
	private CommentDialog(Activity context)  {
		super(context);
		activity = context;
		initWindow();
	}
	
	public static CommentDialog getInstance(final Activity context) {
		if (instance == null) {
			synchronized (CommentDialog.class) {
				if (instance == null) {
					instance = new CommentDialog(context);
				}
			}
		}
		return instance;
	}
	
	public static void clearInstance(){
		instance = null;
	}

	@SuppressWarnings("deprecation")
	private void initWindow(){
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature is called before setContentView, which the window requires.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(ResUtils.id(activity, R.layout.usercenter_sdk_comment_layout));

		initViews();
	}

	private void initViews(){
		root = (FrameLayout) this.findViewById(ResUtils.id(activity, R.id.root));
		root.setOnClickListener(new RootClickListener(this));
		input = (EditText)this.findViewById(ResUtils.id(activity, R.id.usercenter_sdk_comment_edit));
		sendButton = (TextView) this.findViewById(ResUtils.id(activity, R.id.usercenter_sdk_comment_send));
		sendButton.setOnClickListener(new CommentSendListener(this));
	}

	/**
	 * Runs after every dismiss. It moves the live text, key and value into the saved fields and
	 * clears the live key and value, so a caller must set both again before the next show for text
	 * to come back.
	 */
	private void saveState() {
		savedText = input.getText().toString().trim();
		savedKey = contextKey;
		savedValue = contextValue;

		contextKey = null;
		contextValue = null;
	}

	public CommentDialog setContextKey(String key) {
		contextKey = key;
		return this;
	}
	
	public CommentDialog setListener(CommentSubmitListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Called after a send, so a later dismiss saves the text under a null key and the sent text is
	 * never restored.
	 */
	public void reset() {
		savedText = null;
		savedKey = null;
		savedValue = null;
		contextKey = null;
		contextValue = null;
	}

	public CommentDialog setContextValue(String value) {
		contextValue = value;
		return this;
	}

	
	@Override
	public void dismiss() {
		super.dismiss();
		saveState();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		super.show();
		// The keyboard mode and full-window size are applied after super.show, each time the
		// dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// restore the unsent text only when reopened for the same key and value
		if (!StringUtils.isEmpty(savedKey) && savedKey.equals(contextKey) && 
				!StringUtils.isEmpty(savedValue) && savedValue.equals(contextValue) && 
				!StringUtils.isEmpty(savedText)) {
			input.setText(savedText);
		} else {
			input.setText("");
		}
	}

	
	public interface CommentSubmitListener {
		public void onSubmit(String commentKey, String commentValue, String commentText);
	}
}
