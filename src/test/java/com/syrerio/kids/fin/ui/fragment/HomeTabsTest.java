/*
 * Drives KidsCenterActivity's three tabs (home, all cartoons, favourites) from a launcher start
 * through KidsAppRunner, checking what each tab draws from the server's replies, which requests it
 * sends and how a tap opens the details page. setUp launches the app and waits until the home
 * posters show, so each test begins on the home tab with its data loaded. Helpers read what the
 * tab container shows, count requests per path on runner.server, and check the DETAILS intent a
 * tap starts after passing it through a Parcel. Some tests quit and start again within one test to
 * check what is read again, and what comes from replies kept on the device while Wi-Fi is off.
 */
package com.syrerio.kids.fin.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.kids.fin.ui.activity.PlayerDetailsTest;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three tabs of KidsCenterActivity, reached from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Action of the intent that assertDetails expects from every tap that opens a cartoon.
     */
    private static final String DETAILS = "com.syrerio.kids.fin.intent.action.DETAILS";

    private KidsAppRunner runner;
    /**
     * Home activity of the current start; start() replaces it, so after runner.quit a test must
     * call start before reading it again.
     */
    private Activity center;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
        start();
    }

    @After
    public void tearDown() {
        // The app is ended before the runner is stopped, including an app begun by a test's own
        // second start.
        runner.quit();
        runner.stop();
    }

    private void start() {
        assertNotNull(runner.launch());
        center = runner.follow(20000);
        assertTrue(center instanceof KidsCenterActivity);
        // "Robot Builders" is the last home poster, so waiting for it means every home column has
        // loaded before the test body runs.
        assertTrue(runner.idleUntil(() -> texts().contains("Robot Builders"), 10000));
    }

    // ---- Home ----

    @Test
    public void homeDrawsTheServersColumnsByTypeAndAPosterOpensItsDetails() {
        ListView list = center.findViewById(R.id.list_view_id);
        // kidsHomePageList gives banner (13), characters (4), watched (5, still empty: not drawn)
        // and posters (3); each column's items come from its own getPromotionInfo.
        assertEquals(Arrays.asList(R.id.banner_layout_id, R.id.character_layout_id, 0, R.id.poster_layout_id), shownSections(list));
        assertEquals(Arrays.asList(101L, 201L, 9001L), itemIds(list.getChildAt(0).findViewById(R.id.banner_id)));
        assertEquals(Arrays.asList(101L, 201L, 301L), itemIds(list.getChildAt(1).findViewById(R.id.character_list_id)));
        assertEquals(Arrays.asList("Bear Family", "Space Pals", "Sing Along ABC", "Robot Builders"), texts());
        // One request per home column: banner, characters, watched and posters make four.
        assertEquals(4, runner.server.received("/getPromotionInfo").size());

        KidsAppRunner.clickItem(center.getWindow().getDecorView(), "Space Pals");
        // A poster opens details of vid 201 at episode index 1, carrying the cartoon's data with
        // its name.
        assertDetails(201L, 1, "Space Pals");

        // The banner turns its pages by itself; its topic (itype 4) opens the topic's web page.
        RecyclerView banner = list.getChildAt(0).findViewById(R.id.banner_id);
        // The banner pages on its own; this waits up to 20000 ms until the centred page is item
        // 9001, the topic.
        assertTrue(runner.idleUntil(() -> bannerPage(banner) != null
                && banner.getAdapter().getItemId(banner.getChildAdapterPosition(bannerPage(banner))) == 9001L, 20000));
        bannerPage(banner).performClick();
        Intent web = shadowOf(runner.app).getNextStartedActivity();
        assertEquals("com.syrerio.kids.fin.intent.action.WEBVIEW", web.getAction());
        // The topic's page address travels as the webUrl extra of the WEBVIEW intent.
        assertEquals("http://kidsweb.syrerio.com/topic/summer.html", web.getStringExtra("webUrl"));
    }

    @Test
    public void homeDrawsTheWatchHistoryWhenTheChildComesBackFromThePlayer() {
        // All, then Home again: the home page comes back from its saved state
        center.findViewById(R.id.all_videos_tab_id).performClick();
        // The All tab orders the cartoons by age column, unlike home, so the order tells which tab
        // is drawn.
        assertTrue(runner.idleUntil(() -> texts().equals(Arrays.asList("Bear Family", "Sing Along ABC", "Space Pals", "Robot Builders")), 10000));
        center.findViewById(R.id.home_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().equals(Arrays.asList("Bear Family", "Space Pals", "Sing Along ABC", "Robot Builders")), 5000));

        // the child watches Space Pals; leaving, the player reports it, and the home page shows it
        Activity details = PlayerDetailsTest.openDetails(runner, center, "Space Pals");
        // Waiting until the episode plays makes sure there is a watch for the player to report on
        // leaving.
        assertTrue(runner.idleUntil(() -> details.findViewById(R.id.details_play_pause_id).isSelected(), 10000));
        runner.back(details, center);
        ListView list = center.findViewById(R.id.list_view_id);
        // The history section appears only once the home page has been drawn again with the
        // reported watch.
        assertTrue(runner.idleUntil(() -> shownSections(list).contains(R.id.history_layout_id), 10000));
        assertEquals("201", runner.server.received("/insertUserWatchedVideo.action").get(0).get("videoId"));
        // History now takes the third row, between characters and posters, which moved down.
        assertEquals(Arrays.asList(R.id.banner_layout_id, R.id.character_layout_id, R.id.history_layout_id), shownSections(list).subList(0, 3));

        // Row 2 is the history row, as the section check above showed.
        View history = list.getChildAt(2).findViewById(R.id.history_list_id);
        assertEquals(Arrays.asList("Space Pals"), KidsAppRunner.visibleTexts(history));
        KidsAppRunner.clickItem(history, "Space Pals");
        assertDetails(201L, 1, "Space Pals");
    }

    // ---- All cartoons ----

    @Test
    public void allCartoonsShowsEachAgeColumnUnderItsHeaderAndOpensDetails() {
        GridView grid = openTab(R.id.all_videos_tab_id, R.id.grid_id);
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(grid).contains("Robot Builders"), 10000));
        // One column list request, then one getMovieListByAge per age column, three in all.
        assertEquals(1, runner.server.received("/getMovieColumnList").size());
        assertEquals(3, runner.server.received("/getMovieListByAge").size());

        // Age 0-3: Bear Family, Sing Along ABC; age 4-6: Space Pals; age 7+: Robot Builders,
        // each section starting a new row after its header row.
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> t = KidsAppRunner.visibleTexts(grid.getChildAt(i));
            // A header cell has an image and no text; the empty strings are the cells that fill
            // out a three-column row, so each section starts on a new row, for example header,
            // blank, blank, then Bear Family, Sing Along ABC, blank.
            cells.add(grid.getChildAt(i).findViewById(R.id.image_id) != null && t.isEmpty() ? "header" : String.join("", t));
        }
        assertEquals(Arrays.asList("header", "", "", "Bear Family", "Sing Along ABC", "",
                "header", "", "", "Space Pals", "", "", "header", "", "", "Robot Builders"), cells);

        View cell = KidsAppRunner.findText(grid, "Space Pals");
        // Climbs from the text to the grid's own child, since performItemClick needs that cell and
        // its position.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        int position = grid.getPositionForView(cell);
        // Calls the grid's item click with the cell, position and id, as a tap on the cell would.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        assertDetails(201L, 1, "Space Pals");
    }

    // ---- Favourites ----

    @Test
    public void favouritesAreTheServersAndRemovingOneRemovesItThere() {
        collectOnDetails("Bear Family");
        collectOnDetails("Sing Along ABC");
        RecyclerView grid = openTab(R.id.favorite_videos_tab_id, R.id.grid_id);
        // Both favourites were added through the details page, each sending one /collect add.
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(grid).size() == 2, 10000));
        assertEquals(Arrays.asList("Bear Family", "Sing Along ABC"), KidsAppRunner.visibleTexts(grid));
        KidsAppRunner.clickItem(grid, "Sing Along ABC");
        // A favourite opens details of its own vid, here 301.
        assertDetails(301L, 1, "Sing Along ABC");

        View edit = center.findViewById(R.id.edit_id);
        edit.performClick();
        // Edit mode is on while the button is selected; it shows the delete mark on each
        // favourite.
        assertTrue(edit.isSelected());
        removeFavourite(grid, "Bear Family");
        // The third /collect follows the two adds sent by the details pages.
        assertTrue(runner.idleUntil(() -> runner.server.received("/collect").size() == 3, 5000));
        Map<String, String> sent = runner.server.received("/collect").get(2);
        assertEquals("101", sent.get("videoId"));
        assertEquals("cancel", sent.get("method"));
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(grid).equals(Arrays.asList("Sing Along ABC")), 10000));
        // The list is asked for once on opening the tab and once more after the removal.
        assertEquals(2, runner.server.received("/getMovieList").size());

        // The last one gone, the empty picture shows and there is nothing to edit.
        removeFavourite(grid, "Sing Along ABC");
        // With the last favourite gone, the empty picture replaces the grid and the edit button
        // hides.
        assertTrue(runner.idleUntil(() -> center.findViewById(R.id.empty_id).isShown(), 10000));
        assertFalse(grid.isShown());
        assertFalse(edit.isShown());
        // Each removal reloads the list, giving the third request.
        assertEquals(3, runner.server.received("/getMovieList").size());
    }

    @Test
    public void purchasedSeriesShowWhenBoughtAndOpenTheirDetails() {
        runner.server.setSeriesBought(UserManager.gSyreRioUserId, 201, true);
        // Two purchases are set on the server, one flag true and one false; each shows in the list
        // as a name followed by a status line.
        runner.server.setSeriesBought(UserManager.gSyreRioUserId, 401, false);
        View paid = openTab(R.id.favorite_videos_tab_id, R.id.paid_id);
        // no favourites yet: the empty picture shows, the purchases can be opened
        assertTrue(runner.idleUntil(() -> paid.isEnabled() && center.findViewById(R.id.empty_id).isShown(), 10000));

        paid.performClick();
        RecyclerView grid = center.findViewById(R.id.grid_id);
        // Four texts: two names, each followed by its status line.
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(grid).size() == 4, 10000));
        List<String> shown = KidsAppRunner.visibleTexts(grid);
        assertEquals("Space Pals", shown.get(0));
        // The first purchase's line starts with "将于" and the second's with "已于", matching the two
        // flags set above.
        assertTrue(shown.get(1), shown.get(1).startsWith("将于"));
        assertEquals("Robot Builders", shown.get(2));
        assertTrue(shown.get(3), shown.get(3).startsWith("已于"));

        KidsAppRunner.clickItem(grid, "Space Pals");
        // A purchase opens details of vid 201 but carries no cartoon name, hence null.
        assertDetails(201L, 1, null);
    }

    // ---- Switching tabs ----

    @Test
    public void switchingTabsKeepsEachTabAsItWasWithoutAskingAgain() {
        // Added through the app's request, not the details page, so this test needs no player.
        collect(101, true);
        center.findViewById(R.id.all_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().contains("Robot Builders"), 10000));
        center.findViewById(R.id.favorite_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().equals(Arrays.asList("Bear Family")), 10000));
        // Edit mode is turned on here so the test can check below that it survives the tab
        // switches.
        center.findViewById(R.id.edit_id).performClick();

        center.findViewById(R.id.home_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().size() == 4, 5000));
        assertEquals(Arrays.asList("Bear Family", "Space Pals", "Sing Along ABC", "Robot Builders"), texts());
        // The age label shows on home only and hides on the All tab.
        assertTrue(center.findViewById(R.id.age_label_id).isShown());
        center.findViewById(R.id.all_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().size() == 4, 5000));
        assertEquals(Arrays.asList("Bear Family", "Sing Along ABC", "Space Pals", "Robot Builders"), texts());
        assertFalse(center.findViewById(R.id.age_label_id).isShown());
        center.findViewById(R.id.favorite_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().equals(Arrays.asList("Bear Family")), 5000));
        // still in edit mode: the delete mark shows on the favourite
        assertTrue(center.findViewById(R.id.edit_id).isSelected());
        // The favourite's delete mark still shows, so the tab kept its edit state.
        assertTrue(center.findViewById(R.id.grid_id).findViewById(R.id.delete_id).isShown());

        assertEquals(1, runner.server.received("/kidsHomePageList").size());
        assertEquals(1, runner.server.received("/getMovieColumnList").size());
        // One request per tab across all the switches: each tab keeps its page and is not asked
        // for again.
        assertEquals(1, runner.server.received("/getMovieList").size());
    }

    // ---- Starting again ----

    @Test
    public void startedAgainTheTabsAreReadAgainAndWithTheNetworkOffComeFromTheCache() {
        collect(101, true);
        center.findViewById(R.id.all_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().contains("Robot Builders"), 10000));
        center.findViewById(R.id.favorite_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().equals(Arrays.asList("Bear Family")), 10000));
        center.findViewById(R.id.home_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().size() == 4, 5000));

        // The app is closed; a favourite added elsewhere shows when it is started again.
        runner.quit();
        // Added while the app is closed; the favourites tab after the next start shows it, so that
        // tab is read again from the server.
        collect(301, true);
        start();
        center.findViewById(R.id.favorite_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().equals(Arrays.asList("Bear Family", "Sing Along ABC")), 10000));

        // Closed again, the network goes off: the replies kept on the device fill the tabs.
        runner.quit();
        runner.setWifi(false);
        // Requests are counted before the offline start, so that any request the start sends shows
        // up as a difference.
        int before = tabRequests();
        start();
        // start already waited for the posters, so home is filled from kept replies with no
        // network.
        assertEquals(Arrays.asList("Bear Family", "Space Pals", "Sing Along ABC", "Robot Builders"), texts());
        center.findViewById(R.id.all_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().size() == 4, 5000));
        assertEquals(Arrays.asList("Bear Family", "Sing Along ABC", "Space Pals", "Robot Builders"), texts());
        center.findViewById(R.id.favorite_videos_tab_id).performClick();
        assertTrue(runner.idleUntil(() -> texts().size() == 2, 5000));
        assertEquals(Arrays.asList("Bear Family", "Sing Along ABC"), texts());

        // Removing needs the server: the favourite stays.
        center.findViewById(R.id.edit_id).performClick();
        removeFavourite(center.findViewById(R.id.grid_id), "Bear Family");
        // The condition is never true, so this just idles 500 ms to let any removal request or
        // reply come through.
        runner.idleUntil(() -> false, 500);
        assertEquals(Arrays.asList("Bear Family", "Sing Along ABC"), texts());
        // No tab request and no /collect reached the server while offline, and the favourite
        // stayed.
        assertEquals(before, tabRequests());
    }

    // ---- helpers ----

    /** Clicks a tab and gives a view of its page once the page is there. */
    private <T extends View> T openTab(int tab, int view) {
        center.findViewById(tab).performClick();
        // Waits until the tab's page has been built and the asked-for view exists.
        assertTrue(runner.idleUntil(() -> center.findViewById(view) != null, 5000));
        return center.findViewById(view);
    }

    /** What the tab page shows. */
    private List<String> texts() {
        // Only what the tab container shows, so the tab bar and other parts of the page are left
        // out.
        return KidsAppRunner.visibleTexts(center.findViewById(R.id.container_id));
    }

    private int tabRequests() {
        // Total of the requests every tab sends, /collect included, for the offline start to
        // compare against.
        int n = 0;
        for (String path : new String[] {"/kidsHomePageList", "/getPromotionInfo", "/getMovieColumnList", "/getMovieListByAge",
                "/getMovieList", "/getVideoPayRecordList.action", "/collect"}) {
            n += runner.server.received(path).size();
        }
        return n;
    }

    /** The section each home row shows (0: none). */
    private static List<Integer> shownSections(ListView list) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int id = 0;
            // Each home row holds all four sections and shows at most one; assertEquals(0, id)
            // fails on a second visible one.
            for (int section : new int[] {R.id.banner_layout_id, R.id.character_layout_id, R.id.history_layout_id, R.id.poster_layout_id}) {
                if (list.getChildAt(i).findViewById(section).getVisibility() == View.VISIBLE) {
                    assertEquals(0, id);
                    id = section;
                }
            }
            shown.add(id);
        }
        return shown;
    }

    /** The banner page in the middle of the banner, when one rests there. */
    private static View bannerPage(RecyclerView banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            // A page counts as resting in the middle when its centre is within 1 px of the
            // banner's, for example banner width 1080 with centre 540, page left 100 and width 880
            // with centre 540.
            if (Math.abs(page.getLeft() + page.getWidth() / 2 - banner.getWidth() / 2) <= 1) {
                return page;
            }
        }
        return null;
    }

    private static List<Long> itemIds(RecyclerView view) {
        List<Long> ids = new ArrayList<>();
        // Reads every item from the adapter, not just the views laid out on screen.
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            ids.add(view.getAdapter().getItemId(i));
        }
        return ids;
    }

    private void removeFavourite(RecyclerView grid, String name) {
        View item = KidsAppRunner.findText(grid, name);
        // Climbs to the grid's own child, whose delete mark only shows in edit mode.
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.delete_id).performClick();
    }

    /** The child scrolls down to the cartoon's poster, collects the cartoon on its details page and goes back. */
    private void collectOnDetails(String name) {
        ListView list = center.findViewById(R.id.list_view_id);
        assertTrue(runner.idleUntil(() -> {
            // Scrolls to the last row on each poll until the poster's text can be found.
            list.setSelection(list.getCount() - 1);
            return KidsAppRunner.findText(list, name) != null;
        }, 10000));
        Activity details = PlayerDetailsTest.openDetails(runner, center, name);
        View collect = details.findViewById(R.id.details_collect_id);
        collect.performClick();
        assertTrue(runner.idleUntil(collect::isSelected, 10000));
        runner.back(details, center);
    }

    /** The favourite as the details page adds or removes it, through the app's own request. */
    private void collect(long vid, boolean add) {
        int sent = runner.server.received("/collect").size();
        // Only the manager is built here; the wait below for one more /collect request shows that
        // the request was sent.
        new HttpConnectionManager(new HttpRequestParams(SyrerioKidsUrls.getChangeCollectionUrl(vid, add)));
        assertTrue(runner.idleUntil(() -> runner.server.received("/collect").size() > sent, 5000));
    }

    private void assertDetails(long vid, int vidx, String name) {
        assertTrue(runner.idleUntil(() -> shadowOf(runner.app).peekNextStartedActivity() != null, 5000));
        // as the system hands it on: through a parcel
        Parcel parcel = Parcel.obtain();
        shadowOf(runner.app).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class loader must be set before the Parcelable cartoon data can be read back from
        // the parcelled bundle.
        intent.setExtrasClassLoader(KidsColumnInfoData.class.getClassLoader());
        assertEquals(DETAILS, intent.getAction());
        Bundle bundle = intent.getBundleExtra("detailsBundle");
        assertEquals(vid, bundle.getLong("playerVid"));
        assertEquals(vidx, bundle.getInt("playerIdx"));
        // playerMode must be false for a tap from the tabs, so the details page opens rather than
        // full-screen play.
        assertFalse(bundle.getBoolean("playerMode"));
        bundle.setClassLoader(KidsColumnInfoData.class.getClassLoader());
        KidsColumnInfoData data = bundle.getParcelable("extraCartoonData");
        assertEquals(vid, data.getVid());
        assertEquals(name, data.getName());
    }
}
