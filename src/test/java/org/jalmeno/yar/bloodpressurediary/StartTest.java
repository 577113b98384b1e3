/*
 * Checks the main screen MainActivity shows at start: its tabs of pages, its drawer items and the
 * action bar title. It also checks how drawer navigation swaps the slide view for another screen
 * and how Back restores it. Both tests build the activity fresh and read the views through
 * TestSupport helpers.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.mandala.view.SlideView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: MainActivity comes up through the application class with the slide screen of pages
 * and the drawer. Run alone (mvn test -Dtest=StartTest) it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenShowsPagesAndDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = findFirst(activity.getWindow().getDecorView(), TabLayout.class);
        // The tab titles, in order, are the page names that the drawer is checked against.
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pages.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        Menu drawer = drawer(activity);
        List<String> drawerItems = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            drawerItems.add(String.valueOf(drawer.getItem(i).getTitle()));
        }
        // The printed title, pages, drawer and screen texts are what a run of this class alone
        // shows on the console.
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Pages: " + pages);
        System.out.println("Drawer: " + drawerItems);
        System.out.println("Screen texts: " + texts(activity.findViewById(R.id.main_container), new ArrayList<String>()));

        assertEquals("History", String.valueOf(activity.getSupportActionBar().getTitle()));
        // Four pages are expected, with History first; it is also the action bar title.
        assertEquals(4, pages.size());
        assertEquals("History", pages.get(0));
        // Every page must also be reachable as a drawer item, and the drawer must have Settings as
        // well.
        assertTrue(drawerItems.containsAll(pages));
        assertTrue(drawerItems.contains("Settings"));
    }

    @Test
    public void drawerOpensScreenAndBackReturnsToPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = drawer(activity);
        ViewGroup container = activity.findViewById(R.id.main_container);

        // Statistics first selects a page inside the slide view. Settings then puts its own screen
        // in the container in place of the slide view.
        drawer.performIdentifierAction(R.id.statistics_navigation_item, 0);
        drawer.performIdentifierAction(R.id.settings_navigation_item, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(!(container.getChildAt(0) instanceof SlideView));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back brings the slide view back, still on the page the statistics item chose, which the
        // test expects at index 2.
        assertEquals(2, ((SlideView) container.getChildAt(0)).getCurrentScreenIndex());
    }
}
