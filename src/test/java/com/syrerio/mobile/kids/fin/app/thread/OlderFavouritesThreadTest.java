package com.syrerio.mobile.kids.fin.app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.ListMovie;
import com.syrerio.mobile.kids.fin.app.obj.collect;
import com.syrerio.mobile.kids.fin.app.obj.getMovieList;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourites of the older phone app as its screens run them: CollectThread adds or removes a
 * video (message 4), ageThread with type 3 loads the list that HttpManager parses with Gson
 * (message 1), against the stand-in server's platform host.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderFavouritesThreadTest {

    private KidsAppRunner runner;
    private String platformUrl;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        runner = new KidsAppRunner();
        platformUrl = Globals.LeKanplatformUrl;
        Globals.LeKanplatformUrl = "http://platform.syrerio.com";
        Globals.SyreRioUserId = 10001; // the stand-in's signed-up parent
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void tearDown() {
        Globals.LeKanplatformUrl = platformUrl;
        Globals.SyreRioUserId = 0;
        runner.stop();
    }

    /** Runs a thread's work and returns the message it posted. */
    private Message post(Runnable work) {
        messages.clear();
        work.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    private List<ListMovie> favourites() {
        Message msg = post(new ageThread(handler, 0, 0, null, 3));
        assertEquals(1, msg.what);
        return ((getMovieList) msg.obj).getList();
    }

    @Test
    public void collectedVideoIsInTheParsedListUntilCancelled() {
        assertTrue(favourites().isEmpty());

        Message added = post(new CollectThread(handler, "add", 101));
        assertEquals(4, added.what);
        assertEquals(1, ((collect) added.obj).getStatus());
        List<ListMovie> list = favourites();
        assertEquals(1, list.size());
        assertEquals(101, list.get(0).getId());
        assertEquals("Bear Family", list.get(0).getName());
        assertTrue(list.get(0).getImg().startsWith("http://"));

        assertEquals(1, ((collect) post(new CollectThread(handler, "cancel", 101)).obj).getStatus());
        assertTrue(favourites().isEmpty());
    }
}
