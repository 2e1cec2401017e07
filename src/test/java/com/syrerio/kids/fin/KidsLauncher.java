/*
 * Runs the app end to end and records every screen it reaches. The loop starts at the launcher and
 * keeps following the activities the app opens until none appears within 15 seconds. Each screen
 * is given time to settle, then laid out at a fixed size and drawn into a bitmap. A dialog still
 * showing over it gets its own picture. One counter numbers screens and dialogs together, in the
 * order they were seen.
 */
package com.syrerio.kids.fin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the stand-in server, launches the launcher activity as a
 * user does, follows each activity the app starts, and prints each screen's class and visible
 * texts, with a PNG of each (and of a dialog it shows) under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class KidsLauncher {

    /**
     * These match the qualifiers above: at mdpi one dp is one pixel, so 480 by 800 pixels covers
     * the whole configured screen.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    @Test
    public void start() throws IOException {
        KidsAppRunner runner = new KidsAppRunner();
        try {
            int index = 0;
            // follow returns null once no new activity starts within 15 s, which ends the loop.
            for (Activity screen = runner.launch(); screen != null; screen = runner.follow(15000)) {
                // The condition never holds, so this always runs the looper for the full 1.5 s of
                // real time, letting pending requests and drawing finish.
                runner.idleUntil(() -> false, 1500);
                show(screen.getWindow().getDecorView(), screen.getClass(), ++index);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    show(dialog.getWindow().getDecorView(), dialog.getClass(), ++index);
                }
            }
        } finally {
            // Destroys every started activity and stops the server even when a screen throws, so
            // nothing carries over to the next run.
            runner.stop();
        }
    }

    private static void show(View root, Class<?> screen, int index) throws IOException {
        // Measuring exactly makes the view fill the whole bitmap, a dialog's decor view included.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        List<String> texts = KidsAppRunner.visibleTexts(root);
        System.out.println("SCREEN " + index + ": " + screen.getName());
        System.out.println("  texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third picture of SplashActivity becomes 3-SplashActivity.png.
        File file = new File(dir, index + "-" + screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}
