package com.prisanex.background.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (README): runs the app as Android does, from the manifest's Application and
 * launcher activity, follows the activities it opens, prints the one it reached with its view tree
 * and saves a screenshot (target/start.png, or -Dstart.png=FILE). A later run is the default: the
 * guide counts as seen; -Dstart.firstRun=true starts as a first run. Surefire's default includes
 * don't match this name, so the suite skips it; run it with {@code mvn -B test -Dtest=StartApp}.
 */
public class StartApp {

    private static final String APPLICATION = "com.prisanex.background.hd.global.WallpaperApplication";

    @Test
    public void start() {
        try {
            Class.forName(APPLICATION);
        } catch (ClassNotFoundException e) {
            // Robolectric creates the manifest's Application first: without it nothing can start
            System.out.println("START stopped: " + APPLICATION + " is not in the build yet");
            return;
        }
        // before the application starts the ad SDK, which asks it for the placements
        System.out.println("START ad server stand-in: " + adserver.AdServer.start());
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START failed: " + failure.getTrace());
        }
        Assert.assertTrue(result.wasSuccessful());
    }

    /** The app under Robolectric, from its manifest's Application and launcher activity. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            System.out.println("START backend stand-in: " + backend.BackendServer.start());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("START application: " + app.getClass().getName());
            if (!Boolean.getBoolean("start.firstRun")) {
                markGuideSeen();
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            String launcher = found.isEmpty() ? null : found.get(0).activityInfo.name;
            System.out.println("START launcher: " + launcher);
            Activity reached = null;
            Intent next = new Intent().setClassName(app, launcher);
            for (int hop = 0; hop < 5 && next != null; hop++) {
                Class<? extends Activity> type;
                try {
                    type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("START stopped: " + next.getComponent().getClassName() + " is not in the build yet");
                    break;
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    // real time too, for the network and the image loads on their own threads
                    Thread.sleep(100);
                }
                reached = controller.get();
                System.out.println("START reached: " + type.getName());
                next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() == null) next = null;
            }
            if (reached != null) {
                View root = reached.getWindow().getDecorView();
                print(root, "");
                int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File out = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
                out.getParentFile().mkdirs();
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("START screenshot: " + out.getAbsolutePath());
            }
        }

        /** The key that GuideActivity clears once it has been shown. */
        private static void markGuideSeen() throws Exception {
            try {
                Class.forName("app.storage.prefs.SpUtils")
                        .getMethod("putValue", String.class, Object.class, boolean.class)
                        .invoke(null, "key_guide_page_v1.1", false, false);
            } catch (ClassNotFoundException e) {
                System.out.println("START app.storage.prefs.SpUtils is not in the build yet");
            }
        }

        private static void print(View view, String indent) {
            String id = view.getId() > 0 ? safeName(view) : "";
            System.out.println(indent + view.getClass().getSimpleName() + id
                    + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }

        private static String safeName(View view) {
            try {
                return " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
