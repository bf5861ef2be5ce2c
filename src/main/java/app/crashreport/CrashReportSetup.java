/*
 * Enables crash and error instrumentation only when automatic app-event logging is on. Two
 * independent asynchronous feature checks run. When CrashReport is enabled, the crash handler
 * starts, and further feature flags decide whether CrashShield and thread checking are switched
 * on. When ErrorReport is enabled, error reporting starts.
 */
package app.crashreport;

import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;

public class CrashReportSetup {
    public static void install() {
        if (!com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }

        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, new FeatureManager.Callback()
        {
            @Override
            public void onCompleted(boolean enabled) {
                if (enabled) {
                    CrashHandler.enable();

                    // CrashShield and ThreadCheck are only consulted inside the CrashReport
                    // callback, so they stay off whenever crash reporting is disabled, whatever
                    // their own flags say.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        // This is the CrashShield of this package, whose enable also uploads any
                        // stored reports.
                        CrashShield.enable();
                        CrashShieldHandler.enable();
                    }

                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler.enable();
                    }
                }

            }
        });

        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, new FeatureManager.Callback()
        {
            @Override
            public void onCompleted(boolean enabled) {
                if (enabled) {
                    ErrorReportHandler.enable();
                }
            }
        });
    }
}
