package com.telrora.mozartmusic.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.telrora.mozartmusic.R;

/**
 * Base of the app's dialogs: keeps the context and shows an error over the dialog.
 */
public class BaseDialog extends Dialog {

	protected Context mContext;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Shows the message in an alert with an OK button; the dialog below stays open.
	 */
	public void showErrorDialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(messageId);
		builder.setPositiveButton(mContext.getString(R.string.ok), null);
		builder.show();
	}
}
