/*
 * Callback pair for RequestManager; one of the two methods runs per request.
 */
package app.webservice;

import app.core.ResultStatus;

/**
 * Outcome of a RequestManager request, delivered on the main thread. data is the reply's
 * JSONObject or JSONArray; url is the URL the request went to, so one callback can serve several
 * requests.
 */
public interface ResponseCallback {

    void onSuccess(Object data, String message, String url);

    /**
     * RequestManager passes a non-null status here; success goes only through onSuccess.
     */
    void onError(ResultStatus status, String message, String url);
}
