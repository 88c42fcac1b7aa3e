/*
 * Pairs an owning fragment with a list index and a loaded flag that starts false.
 */
package com.soldenix.android.foxtube;

final class StateHolder
{
	final LocalPlaylistFragment owner;
	int index;
	boolean loaded;
	
	StateHolder(LocalPlaylistFragment owner, int position)
	{
		this.owner = owner;
		index = position;
		loaded = false;
	}
}
