/*
 * Opens a channel's video list when a subscription row is tapped, by pushing a new fragment onto
 * the main activity.
 */
package com.soldenix.android.foxtube;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.soldenix.android.foxtube.model.ChannelItem;
import com.soldenix.android.foxtube.youtube.TaskType;

final class ChannelVideoClickListener implements AdapterView.OnItemClickListener {
	final SubscriptionsFragment owner;

	ChannelVideoClickListener(SubscriptionsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// The position is read back through the adapter, so it must index the same list the
		// adapter displays.
		ChannelItem i = (ChannelItem) owner.adapter.getItemAt(position);
		
		// The row's subscription channel id selects whose videos a VIDEO_IN_CHANNEL fetch loads,
		// and its title is passed as the third argument.
		Fragment nextFragment = VideoListFragment.newInstance(i.subscriptionChannelId, TaskType.VIDEO_IN_CHANNEL, i.title);
		MainActivity.instance.pushFragment(nextFragment);
	}
}
