/*
 * Deletes the subscription with the given id through a blocking YouTube Data API call. On success,
 * if the fetch task has a listener, it posts UnsubscribeDoneTask to the UI thread. It passes
 * recoverable auth errors to the activity and only logs other failures.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.soldenix.android.foxtube.MainActivity;

public final class UnsubscribeTask implements Runnable {
	final String subscriptionId;
	final YouTubeFetchTask task;

	public UnsubscribeTask(YouTubeFetchTask task, String subscriptionId) {
		this.task = task;
		this.subscriptionId = subscriptionId;
	}

	public final void run() {
		try {
			YouTubeFetchTask.youTube.subscriptions().delete(subscriptionId).execute();
			if (task.listener != null) {
				MainActivity.instance.runOnUiThread(new UnsubscribeDoneTask(this));
			}
		} catch (UserRecoverableAuthIOException e) {
			MainActivity.instance.handleAuthRecovery(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
