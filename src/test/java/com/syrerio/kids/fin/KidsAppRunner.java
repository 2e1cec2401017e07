package com.syrerio.kids.fin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.StandInServer;

/**
 * The host's part of a start: the stand-in server behind the proxy setting, the permissions a user
 * grants, the main looper driven while the app's requests run, and each started activity followed
 * as the system would start it.
 */
public final class KidsAppRunner {

    public final StandInServer server;
    public final Application app;

    public KidsAppRunner() {
        // EXTERNAL_STORAGE must be set; a null path throws NullPointerException here.
        clearStorage(new File(System.getenv("EXTERNAL_STORAGE")));
        server = StandInServer.start();
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Tests start connected; one that needs no network calls setWifi(false).
        setWifi(true);
    }

    /** The device's Wi-Fi: connected, or no network at all. */
    public void setWifi(boolean connected) {
        // A null active network is how the system reports no network at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** A new device: its storage folder (with the app's reply cache) starts empty. */
    private static void clearStorage(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                clearStorage(file);
                // Children go first, since File.delete fails on a non-empty directory.
                file.delete();
            }
        }
        // Also reached for each plain file, where it does nothing because the path exists; for the
        // root it creates the folder again.
        dir.mkdirs();
    }

    public void stop() {
        // Activities end before the server, so none is left running against a stopped server.
        quit();
        server.stop();
    }

    /** Runs the main looper (its clock in steps of 100 ms) until the condition holds. */
    public boolean idleUntil(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (true) {
            // Runs the tasks already due before checking the condition, so a condition met at once
            // costs no wait.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The real sleep lets background threads, such as network replies, post their
                // results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller and gives up.
                Thread.currentThread().interrupt();
                return false;
            }
            // Advances the looper clock so delayed posts come due. Each pass moves the clock 100
            // ms for about 10 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity the system resolves the intent to. */
    public Activity start(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity answers " + intent);
        }
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // Recorded before setup, so quit and controllerOf still find it when setup throws.
            started.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Ends the app as its quit does (every activity is finished, then the process ends): each
     * activity started and not yet destroyed is destroyed, newest first. stop() calls it, so the next
     * test's start finds no screen of this one alive.
     */
    public void quit() {
        // Newest first, as the system ends the top of the stack first; an activity already
        // destroyed is left alone.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared, so a second quit does nothing.
        started.clear();
    }

    /**
     * Back from a page to the one under it, as the system does: the one under it was stopped while
     * the page showed; Back closes the page, which pauses, the one under it comes back, the page ends.
     */
    public void back(Activity page, Activity under) {
        // The runner never paused the lower page when it started this one, so it is brought to the
        // stopped state here first.
        ActivityController<? extends Activity> below = controllerOf(under).pause().stop();
        page.onBackPressed();
        controllerOf(page).pause();
        // The system's order: the page pauses, the lower page restarts and resumes, and only then
        // is the page stopped and destroyed.
        below.restart().resume();
        controllerOf(page).stop().destroy();
    }

    /**
     * Does the user's step, then runs the main looper until the app ends its process; true if it
     * did. For this time only the end (System.exit) throws instead, so the test's JVM goes on.
     */
    public boolean endsTheApp(Runnable step, long realMillis) {
        SecurityManager before = System.getSecurityManager();
        // Every other check is allowed, so only System.exit changes behaviour.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // The condition never holds, so the looper runs for the whole time; reaching the
            // return means no exit happened.
            idleUntil(() -> false, realMillis);
            return false;
        } catch (SecurityException e) {
            return e.getMessage().startsWith("exit ");
        } finally {
            // Restored even when the step throws, so a later exit outside this call ends the JVM
            // as usual.
            System.setSecurityManager(before);
        }
    }

    /** The controller of a started activity, to do what the system does to it (window focus, rotation). */
    public ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException("not started here: " + activity);
    }

    /** Waits for the next activity the app starts and starts it. */
    public Activity follow(long realMillis) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each intent is followed once.
        // Returns null when the time runs out.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, realMillis);
        return next[0] == null ? null : start(next[0]);
    }

    /** Back from a page to the one under it: the last one started before it and not ended. */
    public void back(Activity page) {
        int i = started.indexOf(controllerOf(page));
        // Walks down past pages already destroyed. The page needs a live page started before it;
        // otherwise the index drops below 0 and throws.
        while (started.get(--i).get().isDestroyed()) {
        }
        back(page, started.get(i).get());
    }

    /** The texts a user sees under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks the ancestors, so a hidden subtree adds nothing; empty texts are
        // left out.
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts.addAll(visibleTexts(group.getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The view under the root that shows the text, or null. */
    public static View findText(View view, String text) {
        // Matches the whole text exactly and ignores visibility; the first match in depth-first
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item that shows the text, as a finger on it would. */
    public static void clickItem(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest ancestor with a click listener. The text must sit under one, or
        // the climb leaves the view tree and fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Swipes the parent check once it shows: the way its label points (level 0 left, 1 right), or
     * the other way. Returns the check.
     */
    public Dialog swipeParentCheck(boolean asShown) {
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_verify_label_id) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView label = dialog.findViewById(R.id.iv_verify_label_id);
        // Level 0 with asShown swipes left and level 1 swipes right; asShown false turns either
        // way around.
        boolean left = (label.getDrawable().getLevel() == 0) == asShown;
        View root = (View) label.getParent();
        long t = SystemClock.uptimeMillis();
        // 15 moves of 20 px cover 300 px: left from 400 to 100, right from 40 to 340, at 20 ms
        // steps with the lift at 320 ms.
        float x = left ? 400 : 40;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 15; i++) {
            x += left ? -20 : 20;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, 100, 0));
        return dialog;
    }

    /** The item views of every RecyclerView under the view. */
    public static List<View> items(View view) {
        List<View> items = new ArrayList<>();
        // Only the item views now attached are listed, and nested RecyclerViews inside items are
        // not searched.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                items.add(((RecyclerView) view).getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items.addAll(items(((ViewGroup) view).getChildAt(i)));
            }
        }
        return items;
    }
}
