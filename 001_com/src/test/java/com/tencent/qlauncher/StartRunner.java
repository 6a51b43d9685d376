/*
 * Runs the launcher once under Robolectric from a plain main method and prints what ends up on
 * screen. main runs the nested Show class through JUnitCore. Show registers apps in the shadow
 * package manager, builds Launcher, idles the paused main looper for about a second, then walks
 * the decor view tree. print finds the Workspace and Hotseat by simple class name, printItems
 * descends to each CellLayout, and printItem reads title, cell and icon by reflection through
 * field, listing folder contents too.
 */
package com.tencent.qlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command: installs a few apps of its own, starts the HOME activity Launcher under
 * Robolectric (LauncherApp is the Application of the manifest) and prints the home screen, the
 * workspace pages and the hotseat with the label and icon of each item.
 *
 * <p>mvn -q -B -pl 001_com -am test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.tencent.qlauncher.StartRunner
 */
public final class StartRunner {
    /** The apps installed before the start: package, activity, label, icon colour. */
    public static final String[][] APPS = {
            {"com.example.mail", "com.example.mail.Inbox", "邮件", "#3366CC"},
            {"com.example.camera", "com.example.camera.Shoot", "相机", "#CC3333"},
            {"com.example.notes", "com.example.notes.NoteList", "便签", "#33AA55"},
            {"com.example.music", "com.example.music.Player", "音乐", "#AA33AA"},
    };

    private StartRunner() {
    }

    public static void main(String[] args) {
        // Only sets a default. A value given with -D on the command line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // JUnitCore runs Show outside the build's test phase, and its Robolectric runner still
        // sets up the same sandbox a test would get.
        Result result = new JUnitCore().run(Show.class);
        for (Failure f : result.getFailures()) {
            // JUnitCore.run without listeners prints nothing, so each failure's trace is written
            // to stderr here.
            System.err.println(f.getTrace());
        }
        // Flushes so everything printed reaches the console before the exit below. The exit code
        // is 0 only when Show passed.
        System.out.flush();
        // Robolectric leaves its main thread running: the JVM is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Installs the apps in the package manager Robolectric gives the launcher. */
    public static void installApps() {
        installApps(APPS);
    }

    /** Installs the given apps (package, activity, label, icon colour) as {@link #installApps()} does. */
    public static void installApps(String[][] apps) {
        // Uses the application Robolectric made for the current test, so this must run inside a
        // Robolectric test such as Show.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String[] app : apps) {
            ComponentName cn = new ComponentName(app[0], app[1]);
            ApplicationInfo ai = new ApplicationInfo();
            ai.packageName = app[0];
            ai.nonLocalizedLabel = app[2];
            ai.flags = ApplicationInfo.FLAG_INSTALLED;
            ActivityInfo act = new ActivityInfo();
            act.packageName = app[0];
            act.name = app[1];
            act.nonLocalizedLabel = app[2];
            act.applicationInfo = ai;
            act.exported = true;
            PackageInfo pi = new PackageInfo();
            pi.packageName = app[0];
            pi.applicationInfo = ai;
            pi.activities = new ActivityInfo[] {act};
            // installPackage makes the package known. The record that addActivityIfNotPresent
            // returns is then given the same label, export flag and app info, so lookups by
            // component see the same values as the PackageInfo.
            shadowOf(pm).installPackage(pi);
            ActivityInfo registered = shadowOf(pm).addActivityIfNotPresent(cn);
            registered.nonLocalizedLabel = app[2];
            registered.exported = true;
            registered.applicationInfo = ai;
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = registered;
            ri.nonLocalizedLabel = app[2];
            // Registered twice: once for the general launcher query, and once for the same query
            // limited to the package. Both ways of looking up the launch activity resolve to it.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addResolveInfoForIntent(launch, ri);
            shadowOf(pm).addResolveInfoForIntent(new Intent(launch).setPackage(app[0]), ri);
            // Each app gets a 48x48 square in its colour, for example #3366CC for the mail app.
            // That one drawable serves as both the application icon and the activity icon.
            Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.parseColor(app[3]));
            Drawable icon = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
            shadowOf(pm).setApplicationIcon(app[0], icon);
            shadowOf(pm).addActivityIcon(cn, icon);
        }
    }

    /**
     * Installs the apps after the desktop's first layout, as a user does: the system announces
     * each new package, and the desktop puts its icon on a page (the first layout had put apps
     * installed before it into folders).
     */
    public static void installAppsLater() throws InterruptedException {
        // the desktop takes package broadcasts once its first layout has ended
        for (int i = 0; i < 200 && !com.tencent.settings.SettingsCloudManager.getInstance().launcherHandler
                .getBoolean("first_load_finished"); i++) {
            // Polls up to 200 times, 50 ms apart, about ten seconds, running queued main-looper
            // work each round. After the limit it goes on even if the flag never turned true.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        installApps();
        for (String[] app : APPS) {
            // Sends one ACTION_PACKAGE_ADDED per app, with a package: URI such as
            // package:com.example.mail, the form the system uses for this broadcast.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + app[0])));
        }
    }

    /** Not matched by Surefire's patterns: it runs only from main. */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Show {
        @Test
        public void launch() throws Exception {
            installApps();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
            // setup() drives the activity to resumed. Under PAUSED looper mode, work posted to the
            // main looper still waits until it is idled.
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            // Twenty rounds of idling with 50 ms sleeps give background loading time to post its
            // results. The final idle runs whatever the last sleep let through.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
            System.out.println("Started " + launcher.getComponentName().flattenToShortString());
            View root = launcher.getWindow().getDecorView();
            // Both searches start at the decor view and match by simple class name, so a renamed
            // class prints nothing.
            print(root, "Workspace", "Workspace");
            print(root, "Hotseat", "Hotseat");
        }

        /** Prints, for each view of class simpleName, its items: page, cell, label, icon. */
        private static void print(View v, String simpleName, String title) {
            if (v.getClass().getSimpleName().equals(simpleName)) {
                System.out.println(title + ":");
                // Stops at the first match without searching inside it, so a nested view with the
                // same name isn't printed a second time.
                printItems((ViewGroup) v, 0);
                return;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    print(g.getChildAt(i), simpleName, title);
                }
            }
        }

        private static void printItems(ViewGroup g, int page) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if ("CellLayout".equals(c.getClass().getSimpleName())) {
                    // Under a Workspace the child index is the page number, so the third
                    // CellLayout prints page 2. Elsewhere the page passed down is kept, which is 0
                    // when the call comes from print.
                    System.out.println("  page " + (g.getClass().getSimpleName().equals("Workspace") ? i : page));
                    ViewGroup cells = (ViewGroup) c;
                    for (int j = 0; j < cells.getChildCount(); j++) {
                        printItem(cells.getChildAt(j));
                    }
                } else if (c instanceof ViewGroup) {
                    // Intermediate groups are descended with the page fixed at this level: the
                    // Workspace child's index if this level is the Workspace, else the inherited
                    // page.
                    printItems((ViewGroup) c, g.getClass().getSimpleName().equals("Workspace") ? i : page);
                }
            }
        }

        private static void printItem(View item) {
            Object tag = item.getTag();
            // title, cellX and cellY are read from the view's tag by reflection. A tag without
            // them prints null.
            String label = String.valueOf(field(tag, "title"));
            Object cellX = field(tag, "cellX");
            Object cellY = field(tag, "cellY");
            String icon = findIcon(item);
            System.out.println("    [" + cellX + "," + cellY + "] " + label + "  icon: " + icon
                    + "  (" + item.getClass().getSimpleName() + ")");
            // A folder lists its apps (the first layout puts installed apps into folders).
            Object apps = field(tag, "items");
            // Only ItemCollection tags whose items field holds a List are expanded. Each entry is
            // cast to AppShortcutInfo, and its theme icon prints as width x height, or none when
            // there isn't one.
            if (tag instanceof com.tencent.qlauncher.item.ItemCollection && apps instanceof java.util.List) {
                for (Object app : (java.util.List<?>) apps) {
                    Bitmap appIcon = LauncherApp.getInstance().getThemeIconManager()
                            .getIcon((com.tencent.qlauncher.item.AppShortcutInfo) app);
                    System.out.println("        " + field(app, "title") + "  icon: "
                            + (appIcon != null ? appIcon.getWidth() + "x" + appIcon.getHeight() : "none"));
                }
            }
        }

        private static String findIcon(View v) {
            // Zero-sized views, such as ones not yet laid out, are skipped, since a bitmap can't
            // be created with a zero dimension.
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                // Drawing the item loads its icon (AppShortcutInfo draws its theme icon).
                v.draw(new android.graphics.Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // Icon sources are tried in order: the tag's themeIcon, a TextView's first compound
            // drawable, the tag's iconBitmap, child views depth first, then an ImageView's
            // drawable. The first one found wins.
            Object themeIcon = field(v.getTag(), "themeIcon");
            if (themeIcon instanceof Bitmap) {
                return ((Bitmap) themeIcon).getWidth() + "x" + ((Bitmap) themeIcon).getHeight();
            }
            if (v instanceof TextView) {
                Drawable[] ds = ((TextView) v).getCompoundDrawables();
                for (Drawable d : ds) {
                    if (d != null) {
                        return d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
                    }
                }
            }
            Object icon = field(v.getTag(), "iconBitmap");
            if (icon instanceof Bitmap) {
                return ((Bitmap) icon).getWidth() + "x" + ((Bitmap) icon).getHeight();
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    String s = findIcon(g.getChildAt(i));
                    // A child's "none" means the search goes on with its next sibling.
                    if (!"none".equals(s)) {
                        return s;
                    }
                }
            }
            if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
                Drawable d = ((android.widget.ImageView) v).getDrawable();
                return d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
            }
            return "none";
        }

        private static Object field(Object o, String name) {
            // Walks up the class chain, so fields declared in a superclass are found. A null
            // object, a name no class declares, or an access failure each give null.
            for (Class<?> c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
            return null;
        }
    }
}
