// Stand-in for the ProGuard-shrunk appcompat-v7 SearchView (setQuery$609c24db = setQuery(q, false),
// setOnQueryTextListener(o)), built on android.widget.SearchView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuery$609c24db(CharSequence query) {
        setQuery(query, false);
    }

    public void setOnQueryTextListener(final o listener) {
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }
}
