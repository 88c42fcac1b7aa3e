// Stand-in for the ProGuard-shrunk appcompat-v7 SearchView.OnQueryTextListener (a = onQueryTextSubmit, b = onQueryTextChange).
package android.support.v7.widget;

public interface o {
    boolean a(String query);

    boolean b(String newText);
}
