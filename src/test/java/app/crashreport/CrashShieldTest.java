/*
 * Initialises the SDK inside Robolectric, enables CrashShield, then records a crash whose top
 * frame lies in the SDK's codeless package. It then checks that the codeless feature is turned off
 * and that one exception report naming it is written.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashShieldTest {

    @Test
    public void recordExceptionTurnsOffTheFeatureInTheStackAndStoresAReport() {
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.setClientToken("test-token");
        // The SDK's own background fetches (settings, gatekeepers) would go to its outside host.
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        CrashShield.enable();
        // Confirms that the feature starts enabled, so the later assertFalse shows a change.
        assertTrue(FeatureManager.isEnabled(FeatureManager.Feature.CodelessEvents));

        Throwable crash = new IllegalStateException("boom");
        // The first frame's class puts the crash in the codeless code; the second is an app frame
        // below it.
        crash.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("com.facebook.appevents.codeless.CodelessManager", "onActivityResumed", null, 1),
                new StackTraceElement("com.zaltefen.trumpet.App", "onCreate", null, 2)});
        CrashShield.recordException(crash);

        assertFalse(FeatureManager.isEnabled(FeatureManager.Feature.CodelessEvents));
        File[] reports = InstrumentUtility.listExceptionAnalysisReportFiles();
        assertEquals(1, reports.length);
        assertTrue(InstrumentData.Builder.load(reports[0]).toString().contains("CodelessEvents"));
    }
}
