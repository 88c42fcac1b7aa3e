package com.soldenix.android.foxtube;

final class StateHolder
{
	final PlaylistFragment2 owner;
	int index;
	boolean loaded;
	
	StateHolder(PlaylistFragment2 owner, int position)
	{
		this.owner = owner;
		index = position;
		loaded = false;
	}
}
