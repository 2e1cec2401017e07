/*
 * Exercises the parent centre's cartoon chooser: its home page of columns, a search page with
 * keyword suggestions and age and type tags, detail pages, and the child's list with add and
 * cancel. Each test starts with open, which goes through the launcher, the parent centre and its
 * choose button, and can first make the user a member; openSearch then moves on to the search
 * page. Helpers scroll a RecyclerView to a position before taking its item, read visible texts,
 * and search every window root for the suggestion drop-down. After each click, the requests the
 * server recorded are checked by path and parameter, always in the order they were sent.
 */
package com.syrerio.kids.phone.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.ui.activity.ParentCentreTest;
import com.syrerio.kids.fin.ui.activity.PlayerDetailsTest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing cartoons for the child: the parent centre's KidsSelectAnimationActivity. */
@RunWith(RobolectricTestRunner.class)
public class ParentCentreSelectAnimationTest {

    private KidsAppRunner runner;
    private Activity select;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
        // a finger on the screen: lists show no keyboard selection
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void tearDown() {
        runner.quit();
        runner.stop();
    }

    /** Launcher, parent centre, its "choose cartoons" button: the home page shows its columns. */
    private void open(boolean member) {
        if (member) {
            // a member since the app's last start: the next start reads the user's state again
            PlayerDetailsTest.home(runner);
            // The lambda sets the paid flag on every poll and returns once the server reports it,
            // so the quit below happens only after the change has taken effect.
            assertTrue(runner.idleUntil(() -> {
                runner.server.setUserPaid(UserManager.gSyreRioUserId, true);
                return runner.server.isUserPaid(UserManager.gSyreRioUserId);
            }, 5000));
            runner.quit();
        }
        Activity center = PlayerDetailsTest.home(runner);
        // The app's own flag must match the requested membership before the test goes on; with
        // member false, this also shows that no earlier paid state carried over.
        assertTrue(runner.idleUntil(() -> UserManager.hasPay() == member, 5000));
        Activity centre = ParentCentreTest.openParentCentre(runner, center);
        ListView rows = centre.findViewById(R.id.list_parentCenter);
        assertTrue(runner.idleUntil(() -> rows.getChildCount() > 0, 5000));
        // The choose-cartoons button sits in the list's first row.
        rows.getChildAt(0).findViewById(R.id.parent_center_sel_video_id).performClick();
        select = runner.follow(5000);
        assertTrue(select instanceof KidsSelectAnimationActivity);
        RecyclerView home = select.findViewById(R.id.select_animation_home_list);
        // The home page is ready once both of its columns are bound; the columns request must
        // carry page id 178.
        assertTrue(runner.idleUntil(() -> home.getChildCount() == 2, 5000));
        assertEquals("178", runner.server.received("/getColumnsByPageId").get(0).get("pageId"));
    }

    /** The home page's search button: the search page with its age tags. */
    private void openSearch() {
        select.findViewById(R.id.search_btn).performClick();
        // The tags arrive asynchronously, so the test waits for all four before comparing their
        // texts.
        assertTrue(runner.idleUntil(() -> tags(R.id.age_tags).size() == 4, 5000));
        assertEquals(Arrays.asList("All", "Age 0-3", "Age 4-6", "Age 7+"), tags(R.id.age_tags));
        // Opening the search page also requests the hot videos.
        assertTrue(runner.idleUntil(() -> !runner.server.received("/getHotKidsVideo").isEmpty(), 5000));
    }

    private List<String> tags(int id) {
        return KidsAppRunner.visibleTexts(select.findViewById(id));
    }

    private View item(int listId, int position) {
        RecyclerView list = select.findViewById(listId);
        // A RecyclerView binds only the positions near what is on screen, so the list scrolls
        // first.
        list.scrollToPosition(position);
        // The view holder is null until layout has run; the wait's result is ignored, and if the
        // holder is still null the next line throws and the test fails.
        runner.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names of the search page's results. */
    private List<String> results() {
        List<String> names = new ArrayList<>();
        RecyclerView list = select.findViewById(R.id.search_content_rv);
        // A hidden result list reads as empty; only the rows currently laid out are read.
        if (list.isShown()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.video_name_label)).getText().toString());
            }
        }
        return names;
    }

    private boolean resultsAre(String... names) {
        return results().equals(Arrays.asList(names));
    }

    private String text(int id) {
        return ((TextView) select.findViewById(id)).getText().toString();
    }

    /** The search box's drop-down of suggested names, once it shows some. */
    private ListView suggestions() {
        // A one-element array lets the lambda hand back the list it found.
        ListView[] found = new ListView[1];
        assertTrue(runner.idleUntil(() -> {
            // The drop-down is shown in a window of its own, so every root view is searched, not
            // only the activity's.
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                ListView list = findSuggestions(root);
                if (list != null && list.getChildCount() > 0) {
                    found[0] = list;
                    return true;
                }
            }
            return false;
        }, 5000));
        return found[0];
    }

    private static ListView findSuggestions(View view) {
        // The suggestion list is recognised by its SimpleAdapter; the search goes depth first and
        // returns the first match.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof SimpleAdapter) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findSuggestions(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<Map<String, String>> customVideo() {
        return runner.server.received("/userCustomVideo");
    }

    @Test
    public void searchFindsCartoonsByKeywordAndByTagsAndAddingOneAsksANonMemberToPay() {
        open(false);
        openSearch();

        // typing suggests the server's names; picking one searches for it
        ((EditText) select.findViewById(R.id.search_content)).setText("bear");
        // Typing alone sends the searchComplete request, and the drop-down fills with its reply.
        ListView suggestions = suggestions();
        assertEquals(Arrays.asList("Bear Family"), KidsAppRunner.visibleTexts(suggestions));
        assertEquals("bear", runner.server.received("/searchComplete").get(0).get("keyWord"));
        // Picking the suggestion searches for its full name, not the typed fragment.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertTrue(runner.idleUntil(() -> resultsAre("Bear Family  共5集"), 5000));
        assertEquals("Bear Family", runner.server.received("/searchVideo").get(0).get("keyWord"));
        assertEquals("筛选结果：共1部", text(R.id.tv_search_num));

        // an age tag: that age's cartoons, and the keyword is cleared
        item(R.id.age_tags, 2).performClick();
        assertTrue(runner.idleUntil(() -> resultsAre("Space Pals  共3集"), 5000));
        assertEquals("5827,0,0", runner.server.received("/findVideoByTags").get(0).get("tags"));
        assertEquals("", text(R.id.search_content));

        // adding a cartoon to the child's list: a non-member is sent to pay first
        item(R.id.search_content_rv, 0).findViewById(R.id.btn_collect_add).performClick();
        // A non-member who taps add is sent to the payment screen, and no userCustomVideo request
        // is sent.
        assertEquals(ParentCentreTest.ACTION + "PAYMENT", ParentCentreTest.next(runner).getAction());
        assertTrue(customVideo().isEmpty());
    }

    @Test
    public void aSearchThatFindsNothingShowsWhatEveryoneWatches() {
        open(false);
        openSearch();

        // no keyword: a prompt, no search
        select.findViewById(R.id.search_btn).performClick();
        // An empty keyword produces a prompt dialog instead of a request.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        assertTrue(runner.server.received("/searchVideo").isEmpty());

        ((EditText) select.findViewById(R.id.search_content)).setText("zebra");
        select.findViewById(R.id.search_btn).performClick();
        // Results are expected even though nothing matched, because the page then shows other
        // cartoons in their place.
        assertTrue(runner.idleUntil(() -> !results().isEmpty(), 5000));
        assertEquals("zebra", runner.server.received("/searchVideo").get(0).get("keyWord"));
        assertTrue(select.findViewById(R.id.tv_no_result).isShown());
        assertEquals("大家都在看：", text(R.id.tv_search_num));
        assertEquals(Arrays.asList("Bear Family  共5集", "Space Pals  共3集"), results());
    }

    @Test
    public void theTagsChosenStayChosenAfterADetailPage() {
        open(false);
        openSearch();
        // The type tags appear only after the page is expanded.
        select.findViewById(R.id.expand_btn).performClick();
        assertTrue(runner.idleUntil(() -> tags(R.id.type_tags).size() == 4, 3000));
        item(R.id.type_tags, 1).performClick();
        assertTrue(runner.idleUntil(() -> resultsAre("Bear Family  共5集", "Robot Builders  共3集"), 5000));

        // a result's detail page, and back
        item(R.id.search_content_rv, 0).performClick();
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(select.getWindow().getDecorView()).contains("A family of bears learns something new every day."), 5000));
        select.findViewById(R.id.back_id).performClick();
        assertTrue(runner.idleUntil(() -> resultsAre("Bear Family  共5集", "Robot Builders  共3集"), 5000));
        // The type tag picked before the detail page is still marked as chosen.
        assertTrue(item(R.id.type_tags, 1).findViewById(R.id.tag_tv).isSelected());

        // an age tag now narrows the same type
        item(R.id.age_tags, 1).performClick();
        // The second findVideoByTags request comes from the age click; its tags value must still
        // hold the type choice.
        assertTrue(runner.idleUntil(() -> runner.server.received("/findVideoByTags").size() == 2, 5000));
        assertEquals("5826,0,6101", runner.server.received("/findVideoByTags").get(1).get("tags"));
        assertTrue(runner.idleUntil(() -> resultsAre("Bear Family  共5集"), 5000));
    }

    @Test
    public void aMembersChildListGrowsWithAddAndShrinksWithCancel() {
        // The user is a member, so adding is not diverted to payment.
        open(true);

        // the home page's first column: its cartoons, each with an add button
        item(R.id.select_animation_home_list, 0).performClick();
        assertTrue(runner.idleUntil(() -> ((RecyclerView) select.findViewById(R.id.select_animation_sub_list)).getAdapter() != null, 5000));
        View add = item(R.id.select_animation_sub_list, 0).findViewById(R.id.add_list_btn);
        add.performClick();
        // The add button turns selected only once the add has gone through; the first request adds
        // video 101.
        assertTrue(runner.idleUntil(add::isSelected, 5000));
        assertEquals("101", customVideo().get(0).get("videoIds"));
        assertEquals("add", customVideo().get(0).get("method"));

        // the second cartoon's detail page: episodes and seasons, and its own add button
        item(R.id.select_animation_sub_list, 1).performClick();
        assertTrue(runner.idleUntil(() -> KidsAppRunner.visibleTexts(select.getWindow().getDecorView()).contains("Sing Along ABC"), 5000));
        // The detail page splits its count into separate label texts: the episode count 3 and the
        // season count 1.
        assertEquals(Arrays.asList("共", "3", "集 ", "1", "季"), KidsAppRunner.visibleTexts((View) select.findViewById(R.id.video_gather_label).getParent()));
        View detailAdd = select.findViewById(R.id.child_list_btn);
        assertFalse(detailAdd.isSelected());
        detailAdd.performClick();
        assertTrue(runner.idleUntil(detailAdd::isSelected, 5000));
        // The second userCustomVideo request adds video 301.
        assertEquals("301", customVideo().get(1).get("videoIds"));

        // back to the home page and on to the child's list
        select.findViewById(R.id.back_id).performClick();
        // Back goes from the detail page to the column, then from the column to the home page;
        // both waits ignore their results.
        runner.idleUntil(() -> select.findViewById(R.id.select_animation_sub_list) != null, 3000);
        select.findViewById(R.id.back_id).performClick();
        runner.idleUntil(() -> select.findViewById(R.id.select_animation_home_list) != null, 3000);
        select.findViewById(R.id.child_list_btn).performClick();
        // The child's list shows the two cartoons just added.
        assertTrue(runner.idleUntil(() -> select.findViewById(R.id.child_list) != null
                && ((GridView) select.findViewById(R.id.child_list)).getChildCount() == 2, 5000));
        GridView grid = select.findViewById(R.id.child_list);
        // Received requests accumulate over the whole test, so the last getPromotionInfo request
        // is the one this list sent.
        assertEquals("2819", runner.server.received("/getPromotionInfo").get(runner.server.received("/getPromotionInfo").size() - 1).get("id"));

        // cancel: edit, pick the first, delete
        select.findViewById(R.id.edit_btn).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        View delete = select.findViewById(R.id.delete_btn);
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertTrue(runner.idleUntil(() -> grid.getChildCount() == 1, 5000));
        // The third request removes video 101; the ids are sent with a trailing comma.
        assertEquals("101,", customVideo().get(2).get("videoIds"));
        assertEquals("del", customVideo().get(2).get("method"));

        // select all, then untick the one left: redrawn, it shows as the delete would take it
        select.findViewById(R.id.select_all_btn).performClick();
        assertTrue(runner.idleUntil(() -> grid.getChildAt(0).findViewById(R.id.item_yuan).isSelected(), 1000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(delete.isEnabled());
        // invalidateViews rebinds the cells, so the tick shown must come from the list's selection
        // state and not from a stale view.
        grid.invalidateViews();
        assertTrue(runner.idleUntil(() -> grid.getChildCount() == 1, 1000));
        assertFalse(grid.getChildAt(0).findViewById(R.id.item_yuan).isSelected());

        // a cancel the server refuses keeps the cartoon and still ends the loading
        runner.server.setOutOfService(true);
        select.findViewById(R.id.select_all_btn).performClick();
        delete.performClick();
        PopupWindow loading = shadowOf(runner.app).getLatestPopupWindow();
        assertTrue(loading.isShowing());
        assertTrue(runner.idleUntil(() -> !loading.isShowing(), 5000));
        assertEquals(4, customVideo().size());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aSearchSendsTheWholeKeywordAndEndsItsLoadingEvenWhenTheServerFails() {
        open(false);
        openSearch();

        // a keyword with an ampersand reaches the server whole
        EditText box = select.findViewById(R.id.search_content);
        box.setText("Tom & Jerry");
        select.findViewById(R.id.search_btn).performClick();
        PopupWindow loading = shadowOf(runner.app).getLatestPopupWindow();
        assertTrue(runner.idleUntil(() -> !loading.isShowing() && !runner.server.received("/searchComplete").isEmpty(), 5000));
        assertEquals("Tom & Jerry", runner.server.received("/searchVideo").get(0).get("keyWord"));
        assertEquals("Tom & Jerry", runner.server.received("/searchComplete").get(0).get("keyWord"));

        // a search the server cannot answer still takes the loading view down
        runner.server.setOutOfService(true);
        box.setText("bear");
        select.findViewById(R.id.search_btn).performClick();
        PopupWindow failing = shadowOf(runner.app).getLatestPopupWindow();
        assertTrue(failing.isShowing());
        assertTrue(runner.idleUntil(() -> !failing.isShowing(), 5000));
        assertEquals(2, runner.server.received("/searchVideo").size());
    }

    @Test
    public void theSearchPageComesBackFromTheChildListBeforeAnySearch() {
        open(false);
        openSearch();
        // The child's list is opened before any search has been made.
        select.findViewById(R.id.child_list_btn).performClick();
        assertTrue(runner.idleUntil(() -> select.findViewById(R.id.child_list) != null, 5000));
        select.onBackPressed();
        // Going back requests the tag groups a second time and rebuilds the four age tags.
        assertTrue(runner.idleUntil(() -> runner.server.received("/tagGroupsAction").size() == 2 && tags(R.id.age_tags).size() == 4, 5000));
        assertTrue(select.findViewById(R.id.search_content).isShown());
    }
}
