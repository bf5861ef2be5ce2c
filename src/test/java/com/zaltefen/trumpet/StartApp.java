/*
 * Runs the app once as a single JUnit test and records the screen it reaches. start picks the
 * intent from the merged manifest and builds that activity. When no screen is named, it advances 6
 * s of looper time and follows the splash to the activity it started. It then pumps the looper
 * until no dialog shows, collects the visible texts of the screen and of any open dialogs, and
 * writes them, plus a bitmap where DRAWS holds, into a start folder.
 */
package com.zaltefen.trumpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The app's host here (README: mvn -B test -Dtest=StartApp): starts the stand-in server, starts the
 * app under Robolectric from the launcher activity the manifest declares, runs the main looper past
 * the splash into the screen it opens (or opens the screen -Dtrumpet.screen names), and writes what that screen shows: its visible texts
 * (printed, and in start/screen.txt of the build directory) and, where Robolectric draws natively,
 * start/screen.png.
 */
@RunWith(StartApp.Host.class)
public class StartApp {

    /** Robolectric draws real pixels only in its native graphics mode, which it has for x86_64 Linux and macOS. */
    static final boolean DRAWS = System.getProperty("os.name").startsWith("Mac")
            || System.getProperty("os.arch").matches("amd64|x86_64");

    /**
     * The runner only adds the graphics mode setting. The static block runs when the class loads,
     * before the constructor hands over to Robolectric.
     */
    public static class Host extends RobolectricTestRunner {
        static {
            // Set as a system property, which is where Robolectric reads robolectric.graphicsMode.
            // Without it, only the text output is meaningful.
            if (DRAWS) System.setProperty("robolectric.graphicsMode", "NATIVE");
        }

        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        stub.StubServer.ensureStarted();
        String name = System.getProperty("trumpet.screen");
        Intent launch = name == null ? launchIntent() : screenIntent(name);
        // setup takes the activity through create, start and resume. activityClass loads the class
        // named in the intent's component.
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        if (name == null) {
            // 6000 ms of looper time lets a splash delay elapse. If the splash started nothing,
            // next is null and activityClass throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        // Up to 20 s of real time for dialogs to close, then a fixed 3 s more, because that done
        // never holds.
        runUntil(() -> noDialogShowing(), 20000);
        runUntil(() -> false, 3000); // images arriving

        List<String> texts = new ArrayList<>();
        texts.add("[" + screen.getClass().getSimpleName() + "]");
        // Screen texts come first, then each dialog still showing after a "[dialog]" marker.
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.add("[dialog]");
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        Properties build = new Properties();
        // test_config.properties is read from the test classpath. It gives the resource APK path,
        // whose folder receives the output.
        try (InputStream in = StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            build.load(in);
        }
        File out = new File(new File(build.getProperty("android_resource_apk")).getParentFile(), "start");
        out.mkdirs();
        try (PrintWriter writer = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            for (String text : texts) {
                writer.println(text);
                System.out.println(text);
            }
        }
        if (DRAWS) {
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. A width or height of zero makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        System.out.println("Written to " + out);
    }

    /**
     * The intent that opens the app: MAIN / LAUNCHER for the first activity the manifest declares
     * with that filter (the manifest may give other screens a launcher entry of their own).
     */
    public static Intent launchIntent() throws Exception {
        return screenIntent(null);
    }

    /**
     * The intent that opens the activity of this simple class name (-Dtrumpet.screen), or with none
     * the first launcher activity: its launcher intent where the manifest gives it one, else an
     * explicit intent with the string extras given as -Dtrumpet.extra.<key>=<value>.
     */
    static Intent screenIntent(String name) throws Exception {
        // The merged manifest path comes from the same properties file. Every activity element is
        // then scanned in document order.
        Properties build = new Properties();
        try (InputStream in = StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            build.load(in);
        }
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(build.getProperty("android_merged_manifest"))).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            boolean launcher = false;
            for (int j = 0; j < categories.getLength(); j++) {
                // getElementsByTagName searches all descendants, so a LAUNCHER category in any of
                // the activity's intent filters counts.
                launcher |= Intent.CATEGORY_LAUNCHER.equals(((Element) categories.item(j)).getAttribute("android:name"));
            }
            String className = activity.getAttribute("android:name");
            // With no name, the first launcher wins. With a name, the class name must end in "."
            // plus the name, so "Home" matches "x.Home" but not "x.HomeActivity".
            if (name == null ? launcher : className.endsWith("." + name)) {
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
                // A named activity that is also a launcher gets the launcher intent and no extras.
                if (launcher) return intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                for (String key : System.getProperties().stringPropertyNames()) {
                    // 14 is the length of "trumpet.extra.", so -Dtrumpet.extra.room_id=1 adds the
                    // string extra room_id with the value "1".
                    if (key.startsWith("trumpet.extra.")) intent.putExtra(key.substring(14), System.getProperty(key));
                }
                return intent;
            }
        }
        throw new IllegalStateException(name == null ? "No launcher activity in the manifest" : "No activity " + name + " in the manifest");
    }

    /**
     * Runs the main looper, its clock 20 ms on a turn (frames lay views out), until done, or for at
     * most ms real time: replies and images arrive from other threads.
     */
    public static void runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline is real time, not looper time. done is checked after each 20 ms idle, so it
        // is tested at least once even when ms is 0.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public static boolean noDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing decides, because the shown list can include dialogs that have since been
            // dismissed.
            if (dialog.isShowing()) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: the component is taken to name an Activity subclass.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
