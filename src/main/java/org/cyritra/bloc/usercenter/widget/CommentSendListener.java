/*
 * Handles the send tap. Empty trimmed text gets a toast and stops there. Otherwise the keyboard is
 * hidden, key, value and text go to the dialog's listener if one is set, and the dialog is reset.
 * The dialog itself is not dismissed here.
 */
package org.cyritra.bloc.usercenter.widget;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

class CommentSendListener implements View.OnClickListener {
	
	final CommentDialog dialog;
	
	CommentSendListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		String text = dialog.input.getText().toString().trim();
		if (StringUtils.isEmpty(text)) {
			Toast.makeText(dialog.activity, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		
		CommonUtils.hideKeyboard(dialog.activity, dialog.input);
		
		if (dialog.listener != null) {
			dialog.listener.onSubmit(
					dialog.contextKey, 
					dialog.contextValue,
					text);
		}
		dialog.reset();
	}
}
