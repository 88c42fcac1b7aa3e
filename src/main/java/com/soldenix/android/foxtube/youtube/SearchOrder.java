/*
 * The four sort orders that a search can request.
 */
package com.soldenix.android.foxtube.youtube;

public enum SearchOrder {
	RELEVANCE, DATE, VIEWCOUNT, RATING
}
