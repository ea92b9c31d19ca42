package com.evdaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evdaren.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import webservice.WebService;

/**
 * The start, not a test (mvn -B test -Dtest=LaunchApp): Robolectric hosts the app. Starts the web
 * service stand-in and SplashActivity, then each activity the app asks for in turn (the one on top
 * when it asks for several), printing its class and title, and saves the last screen to
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        WebService service = WebService.start();
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(activity);
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, intent).setup().get();
                    print(activity);
                }
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            service.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("Started " + activity.getClass().getName() + ": " + activity.getTitle());
    }
}
