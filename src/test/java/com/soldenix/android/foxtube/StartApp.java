package com.soldenix.android.foxtube;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

import standin.Catalogue;

// The README's start command: MainActivity under Robolectric against the local YouTube stand-in serving
// stubs/standin/catalogue.json; prints the text that the screen then shows. (Not part of the test suite.)
public class StartApp extends AppTestBase {
    public StartApp() throws Exception {
        catalogue = Catalogue.load(new File("stubs/standin/catalogue.json"));
    }

    @Test
    public void start() {
        launch();
        // A non-empty drawer header is the sign that the first screen has been built.
        waitFor("the drawer header", () -> activity.drawer.loginNameView.getText().length() > 0);
        System.out.println("FoxTube is running against " + server.baseUrl() + "; the screen shows:");
        System.out.println("[action bar] " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        // Hidden views and their whole subtrees are skipped; only TextViews with text print,
        // indented two spaces per level.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
