package com.syrerio.mobile.kids.fin.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The local favourites table as CollectActivity uses it: rows saved per user, read back by column
 * index, and one user's rows wiped before a fresh list is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCollectListDaoTest {

    private static CollectListBean bean(long userId, long videoId, String name) {
        CollectListBean b = new CollectListBean();
        b.setUserId(userId);
        b.setVideoId(videoId);
        b.setVideoImagePath("http://res1.syrerio.com/series/" + videoId + ".png");
        b.setName(name);
        return b;
    }

    @Test
    public void savedRowsAreReadBackPerUserAndDeletedPerUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollectListDao dao = CollectListDao.getInstance(activity);
        dao.saveList(bean(1, 101, "Bear Family"));
        dao.saveList(bean(1, 201, "Bob's \"Space\" Pals"));
        dao.saveList(bean(2, 301, "Sing Along ABC"));

        List<CollectListBean> rows = dao.queryAllList(1);
        assertEquals(2, rows.size());
        CollectListBean second = rows.get(1);
        assertEquals(201, second.getVideoId());
        assertEquals(1, second.getUserId());
        assertEquals("http://res1.syrerio.com/series/201.png", second.getVideoImagePath());
        assertEquals("Bob's \"Space\" Pals", second.getName());

        dao.DelectAllList(1L);
        assertTrue(dao.queryAllList(1).isEmpty());
        assertEquals(1, dao.queryAllList(2).size());
    }
}
