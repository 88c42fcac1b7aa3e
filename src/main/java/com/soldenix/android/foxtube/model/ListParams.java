/*
 * Bundles a list query with its sort order and flags; the constructors chain so that each sets the
 * defaults before adding a position or the cache flag.
 */
package com.soldenix.android.foxtube.model;

public final class ListParams {
	public String query;
	public String sortOrder;
	public boolean fetched;
	public boolean fromCache;
	public boolean includeHidden = false;
	public boolean ascending = false;
	/**
	 * Stays at -1 unless the positioned constructor sets it.
	 */
	public int position;
	public boolean hasPosition = false;
	
	public ListParams(String q, String sort) {
		this(q, sort, false, false);
	}
	
	public ListParams(String q, String sort, boolean includeHidden, boolean ascending) {
		query = q;
		sortOrder = sort;
		fetched = false;
		this.includeHidden = includeHidden;
		this.ascending = ascending;
		hasPosition = false;
		position = -1;
	}
	
	/**
	 * Chains through the cache constructor, so a positioned list is also marked fromCache; pos
	 * then replaces the -1 default.
	 */
	public ListParams(String q, String sort, int pos) {
		this(q, sort, (byte) 0);
		position = pos;
		hasPosition = true;
	}
	
	// The byte argument only selects this overload; it marks the params as cache-backed.
	public ListParams(String q, String sort, byte cache) {
		this(q, sort);
		fromCache = true;
	}
}
