/*
 * Turns exceptions into per-feature kill switches and uploads what was recorded. Once enable has
 * set the static flag, recordException disables each SDK feature whose class appears in the stack
 * trace and saves their names as an instrument report. sendStoredReports loads saved report files,
 * posts each valid one in a single Graph batch, and clears a report only after the server replies
 * with success.
 */
package app.crashreport;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.GraphResponse;

import com.facebook.GraphRequest;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashShield {

    /**
     * Stays false until enable runs, so exceptions recorded before then are ignored.
     */
    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
        if(com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendStoredReports();
        }
    }

    public static void recordException(Throwable e) {
        if (!enabled) {
            return;
        }

        // Collect the features whose classes appear in the stack trace
        Set<String> validCallStack = new HashSet<>();
        StackTraceElement[] callStack = e.getStackTrace();
        // If a trace passes through two classes of one feature, that feature is disabled twice but
        // its name is added once, because the set removes duplicates.
        for (StackTraceElement element : callStack) {
            FeatureManager.Feature feature = FeatureManager.getFeature(element.getClassName());
            if (feature != FeatureManager.Feature.Unknown) {
                FeatureManager.disableFeature(feature);
                validCallStack.add(feature.toString());
            }
        }

        // Features are disabled even when logging is off. Only saving the report depends on the
        // logging flag and on finding at least one known feature.
        if(com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() && !validCallStack.isEmpty()) {
            InstrumentData.Builder.build(new JSONArray(validCallStack)).save();
        }
    }

    public static void sendStoredReports() {
        // While data processing is restricted nothing is sent, and stored files stay on disk for a
        // later call.
        if (Utility.isDataProcessingRestricted()) {
            return;
        }
        File[] reports = InstrumentUtility.listExceptionAnalysisReportFiles();

        List<GraphRequest> requests = new ArrayList<>();
        for (final File report : reports) {
            final InstrumentData report_summary = InstrumentData.Builder.load(report);
            if (report_summary.isValid()) {
                JSONObject params = new JSONObject();
                try {
                    // The whole report is sent as its string form in a single crash_shield field.
                    params.put("crash_shield", report_summary.toString());

                    GraphRequest req = GraphRequest.newPostRequest(
                            null,
                            String.format(
                                    "%s/instruments",
                                    com.facebook.FacebookSdk.getApplicationId()),
                            params,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    try {
                                        if (response.getError() == null) {
                                            // Only an explicit success of true clears the report.
                                            // Errors and JSON failures leave it stored, so a later
                                            // sendStoredReports can resend it.
                                            if (response.getJsonObject().getBoolean("success")) {
                                                report_summary.clear();
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                            });
                    requests.add(req);
                }catch(JSONException e) {

                }
            }
        }
        // An empty list skips the network call when no valid reports exist.
        if (requests.isEmpty()) {
            return;
        }
        (new com.facebook.GraphRequestBatch(requests)).executeAsync();
    }
}
