/*
 * Each public method picks an HTTP verb and whether a progress dialog blocks the screen, then
 * hands off to send, which does the network work on a new thread and posts one callback back to
 * the main looper. A null ResultStatus inside send means success; each handled failure path sets a
 * status and a message, which go to onError.
 */
package app.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.ResultStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the web service on a background thread and answers on the main thread. Form values go
 * as application/x-www-form-urlencoded (the query string for GET). The service replies
 * {"status": true|false, "message": "...", "data": {...} or [...]}; onSuccess gets data and
 * message, onError a ResultStatus and a message a user can read.
 */
public class RequestManager {

    /**
     * The dialog is shown before the thread starts, so this must be called on the main thread.
     */
    public void postWithDialog(Context context, String url, HashMap<String, String> params, ResponseCallback callback) {
        send("POST", url, params, callback, showProgress(context));
    }

    /**
     * GET puts the encoded params in the query string and writes no body.
     */
    public void getWithDialog(Context context, String url, HashMap<String, String> params, ResponseCallback callback) {
        send("GET", url, params, callback, showProgress(context));
    }

    /**
     * No dialog, so the screen stays usable while the request runs.
     */
    public void postSilently(Context context, String url, HashMap<String, String> params, ResponseCallback callback) {
        send("POST", url, params, callback, null);
    }

    /**
     * Same request as postSilently: a POST with no dialog.
     */
    public void sendRequest(Context context, String url, HashMap<String, String> params, ResponseCallback callback) {
        send("POST", url, params, callback, null);
    }

    /**
     * Not cancelable, so the user cannot dismiss it with back; send dismisses it before the
     * callback runs.
     */
    private ProgressDialog showProgress(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private void send(String method, String url, HashMap<String, String> params, ResponseCallback callback, ProgressDialog dialog) {
        // Bound to the main looper, so callbacks reach the main thread whichever thread called in.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ResultStatus status = null;
            String message;
            Object data = null;
            try {
                String form = encode(params);
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        method.equals("GET") && !form.isEmpty() ? url + "?" + form : url).openConnection();
                connection.setRequestMethod(method);
                if (method.equals("POST")) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        // The body is written before getResponseCode, which sends the request and
                        // waits for the reply.
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                // Integer division keeps the class: 200 and 204 give 2 and pass, while 404 gives 4
                // and 500 gives 5 and fail without reading the body.
                if (code / 100 != 2) {
                    status = ResultStatus.STATUS_FALSE;
                    message = "The server could not handle the request (HTTP " + code + "). Please try again later.";
                } else {
                    String text = read(connection.getInputStream()).trim();
                    // An empty body yields no reply object, so message becomes empty, data stays
                    // null and the check below reports OBJECT_NULL.
                    JSONObject reply = text.isEmpty() ? null : new JSONObject(text);
                    message = reply == null ? "" : reply.optString("message");
                    data = reply == null ? null : reply.opt("data");
                    // A missing or false "status" counts as a failure and keeps the server's
                    // message, so {"status":false,"message":"No user"} gives STATUS_FALSE with "No
                    // user".
                    if (reply != null && !reply.optBoolean("status")) {
                        status = ResultStatus.STATUS_FALSE;
                    } else if (!(data instanceof JSONObject || data instanceof JSONArray)) {
                        status = ResultStatus.OBJECT_NULL;
                        message = "No data was received from the server. Please try again.";
                    }
                }
                connection.disconnect();
            } catch (JSONException e) {
                status = ResultStatus.CANNOT_PARSE;
                message = "The server's reply could not be read. Please try again later.";
            } catch (IOException e) {
                status = ResultStatus.STATUS_FALSE;
                message = "Could not reach the server. Please check your connection and try again.";
            }
            // Copies into effectively final locals so the main-thread lambda can capture them.
            ResultStatus finalStatus = status;
            String finalMessage = message;
            Object finalData = data;
            mainHandler.post(() -> {
                // isShowing skips dismissing a dialog that has already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (finalStatus == null) {
                    callback.onSuccess(finalData, finalMessage, url);
                } else {
                    callback.onError(finalStatus, finalMessage, url);
                }
            });
        }).start();
    }

    private static String encode(HashMap<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are form-encoded as UTF-8, so a space becomes + and & becomes
                // %26; a null value is sent as the text "null". HashMap order decides the order of
                // the pairs.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decodes all bytes at once, so a multi-byte character split across chunks is still
        // decoded correctly.
        return bytes.toString("UTF-8");
    }
}
