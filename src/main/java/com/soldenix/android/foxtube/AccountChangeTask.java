/*
 * Runnable that rebuilds the navigation drawer items of the fragment its posting receiver belongs
 * to.
 */
package com.soldenix.android.foxtube;

final class AccountChangeTask implements Runnable {
	final AccountChangeReceiver receiver;

	AccountChangeTask(AccountChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.fragment.populateDrawerItems();
	}
}
