/*
 * Boots the app under Robolectric and prints the visible text of each screen it reaches. main()
 * turns its first argument into system properties and makes sure firestore.file names a data file.
 * It then runs the nested Launcher class through JUnitCore, prints any failure traces and exits
 * with 0 on success or 1 otherwise. Launcher resolves the launcher activity and builds it, then
 * drains the main looper and prints its window and any showing dialogs. It then follows the next
 * activity that screen started, for at most six screens.
 */
package com.brinolix.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: boots Robolectric (the app's host here), starts the manifest's launcher activity and then,
 * as the system would, each activity that it starts in turn, printing each screen's visible texts.
 * Robolectric only boots through its JUnit runner, so main() hands JUnitCore a nested runner class.
 * Stand-in settings: firestore.file defaults to a copy of stubs/firestore-sample.json in target/.
 */
public final class LaunchApp {

    /** args[0]: stand-in settings as key=value,key=value (or none), set as system properties. */
    public static void main(String[] args) throws Exception {
        // With no arguments the loop runs over an empty array, so nothing is set; entries are
        // split on commas, so a value cannot itself contain a comma.
        for (String kv : args.length > 0 ? args[0].split(",") : new String[0]) {
            // Entries without '=' are skipped; the key ends at the first '=', so "a=b=c" sets a to
            // "b=c".
            if (kv.contains("=")) System.setProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        // A firestore.file given in the arguments or on the JVM command line wins over the default
        // below.
        if (System.getProperty("firestore.file") == null) {
            Path data = Paths.get("target/launch/firestore.json");
            // The copy is made only when the file is absent, so data written to
            // target/launch/firestore.json by earlier runs is kept between launches.
            if (!Files.exists(data)) {
                Files.createDirectories(data.getParent());
                Files.copy(Paths.get("stubs/firestore-sample.json"), data, StandardCopyOption.REPLACE_EXISTING);
            }
            System.setProperty("firestore.file", data.toString());
        }
        // Going through JUnitCore lets the RobolectricTestRunner annotation on Launcher take
        // effect, which a direct call to launch() would not.
        Result r = new JUnitCore().run(Launcher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit code reports whether launch() threw, and exiting also ends any threads still
        // running.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app.getPackageName(), ri.activityInfo.name);
            // The cap of six screens stops activities that keep starting one another, and the loop
            // ends early once a screen starts nothing in this app.
            for (int screens = 0; intent != null && screens < 6; screens++) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives the activity through create, start, post-create, resume and
                // visible.
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                // Twenty rounds of idling with 50 ms sleeps, about one second, give work posted
                // from other threads time to reach the main looper before the screen is printed.
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                System.out.println("== " + cls.getName());
                dump(a.getWindow().getDecorView(), 0);
                // The list also holds dialogs that were already dismissed, so only those still
                // showing are printed.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing()) {
                        System.out.println("== dialog");
                        dump(d.getWindow().getDecorView(), 0);
                    }
                }
                // Only the first started activity is followed; intents with no component, such as
                // views of a web link, are printed and skipped.
                intent = shadowOf(a).getNextStartedActivity();
                while (intent != null && intent.getComponent() == null) {
                    System.out.println("== intent to another app: " + intent);
                    intent = shadowOf(a).getNextStartedActivity();
                }
            }
        }

        /**
         * Prints depth-first with two spaces of indent per level. A view that is not VISIBLE is
         * skipped together with its whole subtree. A TextView with empty text or a toolbar without
         * a title prints no line, but its children are still visited.
         */
        static void dump(View v, int depth) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
            } else if (v instanceof Toolbar && ((Toolbar) v).getTitle() != null) {
                System.out.println("  ".repeat(depth) + "Toolbar \"" + ((Toolbar) v).getTitle() + "\"");
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
