// Stand-in for appcompat-v7's SearchView (served only on Google's Maven), built on android.widget.SearchView, whose
// setQuery and OnQueryTextListener the app uses.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
