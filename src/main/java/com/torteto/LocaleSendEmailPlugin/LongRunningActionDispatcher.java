/*
 * Shows an indeterminate, non-cancelable ProgressDialog, runs the Callable on a new plain thread,
 * and then posts back to the main looper. The posted Runnable dismisses the dialog and passes the
 * callback either the result or the exception. Because it shows a dialog, startLongRunningAction
 * is called on the UI thread.
 */
package com.torteto.LocaleSendEmailPlugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs an action off the UI thread behind a progress dialog, then hands its result, or the
 * exception it threw, to the callback on the UI thread.
 */
public class LongRunningActionDispatcher<ResultType> {
	private final Context context;
	private final LongRunningActionCallback<ResultType> callback;

	public LongRunningActionDispatcher(Context context, LongRunningActionCallback<ResultType> callback) {
		this.context = context;
		this.callback = callback;
	}

	public void startLongRunningAction(final Callable<ResultType> action, String title, String message) {
		final ProgressDialog progress = ProgressDialog.show(context, title, message, true, false);
		final Handler uiThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// Only one of the two is set, unless call() itself returns null, in which case the
				// callback gets two nulls.
				ResultType result = null;
				Exception exception = null;
				try {
					result = action.call();
				} catch (Exception e) {
					exception = e;
				}
				final ResultType finalResult = result;
				final Exception finalException = exception;
				// Posting to the main looper keeps both the dismiss and the callback on the UI
				// thread, in that order.
				uiThread.post(new Runnable() {
					public void run() {
						progress.dismiss();
						callback.onLongRunningActionFinished(finalResult, finalException);
					}
				});
			}
		}).start();
	}
}
