/*
 * Sends real HTTP requests through RequestManager to a local stub server and checks what reaches
 * the callback: parsed JSON objects and arrays, delivered on the main thread, and each failure
 * mapped to a ResultStatus. The Reply helper records whichever callback fires. await polls for it
 * while draining the main looper, so results posted back to the main thread get run. A plain
 * activity built in setUp is the context, and the dialog variants are checked through the latest
 * dialog shown.
 */
package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import app.core.AppConfig;
import app.core.ResultStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** What a callback received: the status (null on success), data, message and URL. */
    static class Reply implements ResponseCallback {
        boolean done, onMainThread;
        ResultStatus status;
        Object data;
        String message, url;

        public void onSuccess(Object data, String message, String url) {
            this.data = data;
            this.message = message;
            this.url = url;
            // Only the success path records the thread, so tests read onMainThread only after a
            // success.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        public void onError(ResultStatus status, String message, String url) {
            this.status = status;
            this.message = message;
            this.url = url;
            done = true;
        }

        Reply await() throws InterruptedException {
            // Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper each pass
            // so callbacks posted there can run; if no callback arrives, the test fails.
            for (int i = 0; i < 400 && !done; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no callback", done);
            return this;
        }
    }

    Activity activity;

    @Before
    public void setUp() {
        stub.StubServer.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    static HashMap<String, String> form(String... pairs) {
        HashMap<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    @Test
    public void objectReplyComesBackOnTheMainThreadWhileADialogShows() throws Exception {
        Reply reply = new Reply();
        new RequestManager().postWithDialog(activity, AppConfig.categoriesUrl, form("categoryid", "1"), reply);
        // The dialog is already showing when the post call returns, before any reply arrives.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        JSONArray categories = ((JSONObject) reply.await().data).getJSONArray("categories");

        assertFalse(dialog.isShowing());
        assertTrue(reply.onMainThread);
        assertEquals(AppConfig.categoriesUrl, reply.url);
        assertEquals(2, categories.length());
        assertEquals("Architectural Glass", categories.getJSONObject(0).getString("name"));
        assertEquals("1", categories.getJSONObject(1).getString("parentId"));
    }

    @Test
    public void arrayReplyHoldsTheCategorysProductsGroupedByType() throws Exception {
        Reply reply = new Reply();
        new RequestManager().sendRequest(activity, AppConfig.productsByTypeUrl,
                form("categoryid", "111", "productid", "", "producttypeid", "", "pagenumber", "1"), reply);

        JSONArray holders = (JSONArray) reply.await().data;

        assertEquals(2, holders.length());
        assertEquals("Clear Glass", holders.getJSONObject(0).getString("producttypename"));
        assertEquals("Tinted Glass", holders.getJSONObject(1).getString("producttypename"));
        JSONObject product = holders.getJSONObject(1).getJSONArray("products").getJSONObject(0);
        assertEquals("111", product.getString("categoryid"));
        assertEquals("2", product.getString("producttypeid"));
        assertTrue(product.getString("imageurl").startsWith(AppConfig.baseUrl + "files/"));
    }

    @Test
    public void failedHttpStatusGivesStatusFalse() throws Exception {
        Reply reply = new Reply();
        // The server answers the unknown operation with a 404, which the manager reports as
        // STATUS_FALSE with the code in its message.
        new RequestManager().postSilently(activity, AppConfig.serviceUrl + "NoSuchOperation", null, reply);

        assertEquals(ResultStatus.STATUS_FALSE, reply.await().status);
        assertTrue(reply.message.contains("404"));
        assertEquals(AppConfig.serviceUrl + "NoSuchOperation", reply.url);
    }

    @Test
    public void replyWithStatusFalseGivesItsMessage() throws Exception {
        Reply reply = new Reply();
        // The HTTP call succeeds, but the body carries a false status, and its message is passed
        // on.
        new RequestManager().postSilently(activity, AppConfig.productInfoUrl, form("prodid", "999"), reply);

        assertEquals(ResultStatus.STATUS_FALSE, reply.await().status);
        assertEquals("The product could not be found.", reply.message);
    }

    @Test
    public void emptyReplyGivesObjectNullAndTheFormIsRecorded() throws Exception {
        // nanoTime makes the id differ on each run, so the recorded form found below belongs to
        // this request.
        String deviceId = "device-" + System.nanoTime();
        Reply reply = new Reply();
        new RequestManager().postSilently(activity, AppConfig.saveDeviceIdUrl, form("devicetype", "Android", "deviceid", deviceId), reply);

        assertEquals(ResultStatus.OBJECT_NULL, reply.await().status);
        // The \A delimiter makes Scanner return the whole response body as one token, here the
        // stub's record for the SaveDeviceId operation.
        String recorded = new Scanner(new URL(AppConfig.baseUrl + "stub/recorded?op=SaveDeviceId").openStream()).useDelimiter("\\A").next();
        assertTrue(recorded.contains("\"deviceid\":\"" + deviceId + "\""));
    }

    @Test
    public void unparsableReplyGivesCannotParse() throws Exception {
        Reply reply = new Reply();
        // An HTML page cannot be parsed as JSON, and the dialog must still be dismissed on that
        // error.
        new RequestManager().getWithDialog(activity, AppConfig.baseUrl + "AIS-html/aboutus.html", new HashMap<>(), reply);

        assertEquals(ResultStatus.CANNOT_PARSE, reply.await().status);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverDownGivesStatusFalseWithAMessage() throws Exception {
        int port;
        // Binding to port 0 gets a free port, and closing the socket at once leaves nothing
        // listening there, so the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Reply reply = new Reply();
        new RequestManager().postSilently(activity, "http://127.0.0.1:" + port + "/Service.svc/GetCities", null, reply);

        assertEquals(ResultStatus.STATUS_FALSE, reply.await().status);
        assertTrue(reply.message.contains("connection"));
    }
}
