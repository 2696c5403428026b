/*
 * main starts the shop on the port given as the first argument (0 when there is none) and
 * publishes its URL in the rsuser.server system property. It then runs the nested App test through
 * JUnitCore so that the Robolectric runner loads the app. It prints each failure's stack trace,
 * stops the shop, and exits with status 0 only when the test passed.
 */
package com.tormelio.rsuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tormelio.rsuser.activity.SplashActivity;
import com.tormelio.shop.ShopServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the shop stand-in, launches the app from its launcher (SplashActivity) under Robolectric
 * with Constants.URL pointed at the stand-in, follows it to the screen it settles on, prints what that screen shows
 * and saves a PNG of it (target/start.png).  mvn -q test-compile exec:exec
 */
public class Start {
    public static void main(String[] args) {
        ShopServer shop = ShopServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("rsuser.server", shop.url());
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        shop.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() throws Exception {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            long quiet = 0;
            // Each pass advances the main looper's clock by 100 ms. A newly started activity
            // resets quiet, so the loop ends after 30 passes in a row with no start: a start on
            // pass 12 means the loop runs to pass 42.
            while (quiet < 3000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep gives threads off the main looper wall time, which idleFor does
                // not advance.
                Thread.sleep(20);
                Intent next = shadowOf(screen).getNextStartedActivity();
                // An intent with no component counts as a quiet pass.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    // The new screen is built with the intent, extras included, and the earlier
                    // activity is left as it was.
                    screen = Robolectric.buildActivity(cls, next).setup().get();
                    quiet = 0;
                } else {
                    quiet += 100;
                }
            }
            View root = screen.getWindow().getDecorView();
            TextView title = (TextView) root.findViewById(R.id.txt_title);
            System.out.println("activity: " + screen.getClass().getName());
            System.out.println("title:    " + (title == null ? "" : title.getText()));
            for (String text : AppTestBase.texts(root)) {
                System.out.println("  " + text);
            }
            // NATIVE graphics mode lets draw() render real pixels; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture:  " + png.getAbsolutePath());
        }
    }
}
