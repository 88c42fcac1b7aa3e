package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void opensOnSearchWithDrawer() {
        launch();
        assertTrue(activity.getFragmentManager().findFragmentById(com.soldenix.android.foxtubefree.R.id.container) instanceof SearchResultFragment);
        assertEquals(5, activity.drawer.drawerItems.size());
    }

    @Test
    public void secondStart() {
        launch();
        assertTrue(activity.getFragmentManager().findFragmentById(com.soldenix.android.foxtubefree.R.id.container) instanceof SearchResultFragment);
    }
}
