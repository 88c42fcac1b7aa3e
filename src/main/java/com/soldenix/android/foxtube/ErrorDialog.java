/*
 * Non-cancelable alert that shows an error message, with a single OK button wired to a
 * FinishActivityListener built with true.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.content.Context;

import com.soldenix.android.foxtube.ui.FinishActivityListener;
import com.soldenix.android.foxtubefree.R;

public final class ErrorDialog extends AlertDialog {
	protected ErrorDialog(Context context, String msg) {
		super(context);
		this.setIcon(R.drawable.dialog_alert);
		this.setTitle(context.getString(R.string.error_msg));
		this.setMessage(msg);
		// Back presses and outside taps cannot dismiss it, so OK is the only way out.
		this.setCancelable(false);
		this.setButton(context.getString(R.string.ok), new FinishActivityListener(true));
	}
}
