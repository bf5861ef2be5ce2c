/*
 * Opens QueryActivity against the local server and checks its form. One test picks the second city
 * from the city dialog, fills the other fields and submits. It then reads back the forms the
 * server recorded for SendQuery and looks for the typed values. The other test leaves one field
 * wrong at a time and checks which field gets the error, in the order name, email, description,
 * mobile, city.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;

import app.core.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class QueryActivityTest {

    private QueryActivity activity;

    @Before
    public void openWithCities() throws Exception {
        stub.StubServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryActivity.class).putExtra("title", "Queries");
        activity = Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
        StartApp.runUntil(() -> activity.loaded, 10000);
        // Also waits until no dialog is showing, so that ShadowDialog.getLatestDialog later
        // returns the dialog the test opens itself.
        StartApp.runUntil(StartApp::noDialogShowing, 10000);
    }

    @Test
    public void aCityIsPickedAndTheQuerySentThenTheScreenCloses() throws Exception {
        assertEquals(View.GONE, activity.networkIssueLayout.getVisibility());
        activity.cityInput.performClick();
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.city_list);
        // Row 1 is used below, so at least two rows must be laid out.
        StartApp.runUntil(() -> cities.getChildCount() > 1, 5000);
        String city = activity.cities.get(1).toString();
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertEquals(city, activity.cityInput.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.nameInput.setText("Asha Rao");
        activity.emailInput.setText("asha@example.com");
        activity.mobileInput.setText("9876543210");
        activity.descriptionInput.setText("Price of 6 mm clear float?");
        activity.findViewById(R.id.btn_submit).performClick();
        // The screen is expected to finish once the query is answered, so the toast is read only
        // after that.
        StartApp.runUntil(() -> activity.isFinishing(), 10000);

        assertTrue(activity.isFinishing());
        assertEquals("Thank you. Your query has been sent.", ShadowToast.getTextOfLatestToast());
        // The \A delimiter matches only at the start of input, so next() returns the whole reply.
        // The server writes forms as compact JSON, so each value is searched for as a quoted
        // key-value pair.
        String recorded = new Scanner(new URL(AppConfig.baseUrl + "stub/recorded?op=SendQuery").openStream()).useDelimiter("\\A").next();
        assertTrue(recorded, recorded.contains("\"name\":\"Asha Rao\"") && recorded.contains("\"cityName\":\"" + city + "\"")
                && recorded.contains("\"phone\":\"9876543210\"") && recorded.contains("\"email\":\"asha@example.com\""));
    }

    @Test
    public void eachFieldIsCheckedInTurnBeforeAnythingIsSent() {
        assertError(activity.nameInput, "Please enter name !!");
        activity.nameInput.setText("Asha Rao");
        assertError(activity.emailInput, "Please enter email !!");
        activity.emailInput.setText("asha.example.com");
        assertError(activity.emailInput, "Please enter valid email !!");
        activity.emailInput.setText("asha@example.com");
        assertError(activity.descriptionInput, "Please write your query !!");
        activity.descriptionInput.setText("Price?");
        // Five digits fail the minimum length of 10. An empty mobile is then let through, and the
        // city is checked next.
        activity.mobileInput.setText("98765");
        assertError(activity.mobileInput, "Minimum length 10");
        activity.mobileInput.setText("");
        assertError(activity.cityInput, "Please enter city !!");
        assertFalse(activity.isFinishing());
    }

    private void assertError(EditText field, String message) {
        // The error is cleared first so that one left by an earlier step cannot pass the
        // comparison. String.valueOf turns a missing error into "null", which never equals a
        // message.
        field.setError(null);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(message, String.valueOf(field.getError()));
        assertTrue(StartApp.noDialogShowing());
    }
}
