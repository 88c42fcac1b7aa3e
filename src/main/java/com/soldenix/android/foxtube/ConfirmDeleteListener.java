/*
 * Runs when the user confirms deleting search history: it removes the history file if present and
 * empties the in-memory entries.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.data.SearchHistory;

import java.io.File;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteHistoryClickListener owner;

	ConfirmDeleteListener(DeleteHistoryClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface p1, int p2) {
		
		SearchHistory sh = SearchHistory.getInstance();
		File f = new File(sh.filePath);
		// The existence check lets a missing file pass quietly, and the entries are cleared either
		// way.
		if (f.exists()) {
			f.delete();
		}
		sh.entries.clear();
	}
}
