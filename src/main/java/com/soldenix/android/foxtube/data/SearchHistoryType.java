/*
 * Gson type token for ArrayList<String>, used to read the search history; its stored reference is
 * never read.
 */
package com.soldenix.android.foxtube.data;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class SearchHistoryType extends TypeToken<ArrayList<String>> {

	SearchHistoryType(SearchHistory searchhistory) {
		this.SearchHistory = searchhistory;
	}

	final SearchHistory SearchHistory;

}
