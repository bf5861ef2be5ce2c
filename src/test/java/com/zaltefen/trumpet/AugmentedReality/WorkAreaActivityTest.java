/*
 * Exercises WorkAreaActivity on a catalog synced from StubServer. It covers frame, glass, handle
 * and accessory choices, products with missing parts, the acoustic and energy dialogs, the quote
 * request, and the product info menu. Each test syncs afresh in syncAndOpen, and close destroys
 * whichever activity is current. reopen swaps in another product after editing the database.
 * Because the GL side never runs, recordWhatModelViewerIsTold replaces arRenderer with a logging
 * ModelViewer subclass, and last picks the newest matching entry from told.
 */
package com.zaltefen.trumpet.AugmentedReality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.zaltefen.trumpet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppConfig;
import app.database.ArDatabase;
import callbacks.ViewerCallbacks;
import request.ModelRequest;
import ua.ModelViewer;
import ui.InfoDialog;

/**
 * The work area on the Sliding Door (product 2, living room) after a sync from the stand-in. The
 * GL side never runs here (see ShadowAndroidGraphics), so what ModelViewer is told is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkAreaActivityTest {

    ActivityController<WorkAreaActivity> controller;
    WorkAreaActivity activity;
    /**
     * One entry per renderer call, such as "frame <path>" or "glass <path> <alpha>". Entries are
     * kept for the whole test unless cleared.
     */
    final List<String> told = new ArrayList<>();

    @Before
    public void syncAndOpen() throws Exception {
        stub.StubServer.ensureStarted();
        ArDatabase.instance = null;
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        // drive gives up silently after its turns, so it is repeated up to six times before the
        // assertion.
        for (int i = 0; i < 6 && !sync.isFinishing(); i++) SyncActivityTest.drive(sync::isFinishing); // slow on a busy machine
        assertTrue(sync.isFinishing());

        Intent intent = new Intent().putExtra("arproduct_id", "2").putExtra("roomType", "1");
        // Product "2" in room "1". setup takes the activity through resume, so its views are ready
        // for clicks.
        controller = Robolectric.buildActivity(WorkAreaActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    void reopen(String prodId, String... sql) {
        // The SQL runs against the synced database before the new activity is built, so the
        // reopened screen reads the edited rows.
        for (String statement : sql) ArDatabase.getInstance(activity).helper.getWritableDatabase().execSQL(statement);
        // The old activity is destroyed first so only one WorkAreaActivity is live. close in
        // @After destroys the new one.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(WorkAreaActivity.class, new Intent().putExtra("arproduct_id", prodId).putExtra("roomType", "1")).setup();
        activity = controller.get();
    }

    void recordWhatModelViewerIsTold() {
        // Only these four setters are overridden to log. Every other ModelViewer method keeps its
        // own behaviour, and later choices in the activity reach this object through arRenderer.
        activity.arRenderer = new ModelViewer(activity, null, null, new ModelRequest()) {
            public void setFrameMaterial(String color) { told.add("frame " + color); }
            public void setGlassMaterial(String color, String alpha) { told.add("glass " + color + " " + alpha); }
            public void addAttachment(String path) { told.add("attach " + path); }
            public void setTintColor(String color) { told.add("tint " + color); }
        };
    }

    void choose(String label) {
        RadioGroup options = activity.findViewById(R.id.radiogp);
        // Clicks every radio button whose label matches exactly. A label with no match clicks
        // nothing and is only caught by a later assertion.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((RadioButton) options.getChildAt(i)).getText().toString().equals(label)) {
                options.getChildAt(i).performClick();
            }
        }
    }

    String last(String kind) {
        String found = null;
        // found is overwritten on each match, so the last matching call wins. It is null when
        // nothing matched.
        for (String call : told) if (call.startsWith(kind)) found = call;
        return found;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 turns of 25 ms, about 10 s. Unlike drive, it then asserts, so a timeout
        // fails the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void choosingFrameColourGlassAndHandleTellsModelViewer() {
        recordWhatModelViewerIsTold();

        // Opening the Frame tab fills attributeLay. Its second child is the Color attribute, whose
        // options then fill radiogp.
        activity.findViewById(R.id.btnFrame).performClick();
        ((ViewGroup) activity.findViewById(R.id.attributeLay)).getChildAt(1).performClick(); // Color
        choose("Wood");
        // The frame colour is sent as an image path ending in color_wood.png, not as a colour
        // value.
        assertTrue(last("frame").endsWith("/color_wood.png"));

        activity.findViewById(R.id.btnGlass).performClick();
        choose("Tinted Glass");
        // Tinted Glass sends the grey texture path together with alpha 0.5.
        assertTrue(last("glass").matches("glass .*/color_grey.png 0.5"));

        // Cleared so that last reads only what opening the Handle tab sends: the handle model to
        // attach and its tint.
        told.clear();
        activity.findViewById(R.id.btnHandle).performClick();
        assertTrue(last("attach").endsWith("/handle_pull.g3db"));
        assertEquals("tint #808080", last("tint"));
    }

    @Test
    public void opensProductsThatLackParts() {
        // Product "99" is not in the synced catalog. The screen still opens, but with the drawer
        // hidden.
        reopen("99");
        assertEquals(View.GONE, activity.findViewById(R.id.drawer).getVisibility());

        // Blanking the glasses column and deleting product 2's glass mappings must leave the Glass
        // tab empty, with no error on opening it.
        reopen("2", "UPDATE tblproducts SET glasses = '' WHERE prodId = '2'", "DELETE FROM tblArProductGlassMapping WHERE prodId = '2'");
        activity.findViewById(R.id.btnGlass).performClick();
        assertEquals(0, ((RadioGroup) activity.findViewById(R.id.radiogp)).getChildCount());
    }

    @Test
    public void anUncheckedGrillStaysUncheckedWhenItsBlockIsShownAgain() {
        recordWhatModelViewerIsTold();
        activity.findViewById(R.id.btnAccessories).performClick();
        ViewGroup boxes = activity.findViewById(R.id.checkboxGp);
        // Two clicks check and then uncheck the first grill box. Clicking the Grill attribute then
        // shows its block again, and the box must still be unchecked.
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(0).performClick();
        ((ViewGroup) activity.findViewById(R.id.attributeLay)).getChildAt(0).performClick(); // Grill

        assertEquals(false, ((CheckBox) boxes.getChildAt(0)).isChecked());
    }

    @Test
    public void acousticAndEnergyDialogsShowTheChosenSolution() {
        activity.findViewById(R.id.btnGlass).performClick();
        // Both dialogs describe the chosen solution, so a glass is chosen first. Each message is
        // the rating, a blank line, then the note.
        choose("Tinted Glass");

        activity.findViewById(R.id.btnAcoustic).performClick();
        CharSequence acoustic = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        activity.findViewById(R.id.btnEnergy).performClick();
        CharSequence energy = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();

        assertEquals("35\n\nGood for busy streets.", acoustic.toString());
        assertEquals("4\n\nSuits sunny rooms.", energy.toString());
    }

    @Test
    public void quoteRequestWithTheScreenshotReachesTheStandIn() throws Exception {
        // The engine's part: the frame it saved for a "requestQuote" screenshot
        File frame = new File(activity.getCacheDir(), "screenshot1.png");
        // A small valid PNG is enough, since only the uploaded name's prefix is checked later.
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The callbacks field is read by reflection with access forced, so onScreenshotSaved can
        // be invoked the way the engine would invoke it.
        Field callbacks = ModelViewer.class.getDeclaredField("viewerCallbacks");
        callbacks.setAccessible(true);
        ((ViewerCallbacks) callbacks.get(activity.arRenderer)).onScreenshotSaved(frame, "requestQuote");
        // Waiting on the InfoDialog type skips any other alert that is shown first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof InfoDialog);

        AlertDialog quote = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        // Fields are gathered depth first, so the list follows the layout order: name, email, then
        // phone.
        collect(quote.getWindow().getDecorView(), fields);
        fields.get(0).setText("Asha Rao");
        fields.get(1).setText("asha@example.com");
        fields.get(2).setText("9800000000");
        // The positive button submits. The test treats the dialog closing as the point by which
        // both requests have been sent.
        quote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !quote.isShowing());

        // Each read returns every form StubServer recorded for that operation, and last takes the
        // newest.
        JSONObject uploaded = last(read("fileupload"));
        JSONObject request = last(read("RequestBOM"));
        assertTrue(uploaded.getString("fileName").startsWith("screenshot"));
        assertEquals("2", request.getString("productId"));
        assertEquals("asha@example.com", request.getString("email"));
        assertEquals("2", request.getString("handleId"));
        // The request names the image by an "upload-" name, not by the local screenshot file name.
        assertTrue(request.getString("image").startsWith("upload-"));
    }

    @Test
    public void menuOpensTheProductInfo() {
        activity.findViewById(R.id.fabMenu).performClick();
        ListView menu = activity.findViewById(R.id.menu_options);
        // performItemClick goes through the list's item click listener, as a tap would.
        shadowOf(menu).performItemClick(2); // live, change background, product info, ...

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into a real ProductInfoDialog activity so that its title and
        // web view can be read.
        ProductInfoDialog info = Robolectric.buildActivity(ProductInfoDialog.class, started).setup().get();
        assertEquals("Sliding Door", ((TextView) info.findViewById(R.id.activity_main_title)).getText().toString());
        // The description is given to the WebView through loadDataWithBaseURL, so the shadow's
        // last loaded data holds the HTML.
        String page = shadowOf((WebView) info.findViewById(R.id.txtdesc)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>Two-panel sliding patio door.</p>"));
    }

    static void collect(View view, List<EditText> fields) {
        // The view itself is checked before its children. An EditText is not a ViewGroup, so
        // recursion stops there.
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    static JSONArray read(String op) throws Exception {
        // Fetches from the stub/recorded endpoint the JSON array of forms recorded for op.
        try (InputStream in = new URL(AppConfig.baseUrl + "stub/recorded?op=" + op).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static JSONObject last(JSONArray forms) throws Exception {
        // An empty array gives index -1, and getJSONObject throws.
        return forms.getJSONObject(forms.length() - 1);
    }
}
