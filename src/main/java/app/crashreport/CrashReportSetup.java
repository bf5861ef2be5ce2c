package app.crashreport;

import app.crash.CrashHandler;
import app.errorreport.ErrorReportHandler;
import app.internal.FeatureManager;
import app.shield.CrashShieldHandler;
import app.threadcheck.ThreadCheckHandler;

public class CrashReportSetup {
    public static void install() {
        if (!com.facebook.b_2.j()) {
            return;
        }

        // CrashShield and ThreadCheck are turned on only inside an enabled CrashReport result.
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, new FeatureManager.Callback()
        {
            @Override
            public void onCompleted(boolean enabled) {
                if (enabled) {
                    CrashHandler.enable();

                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        CrashShield.enable();
                        CrashShieldHandler.enable();
                    }

                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler.enable();
                    }
                }

            }
        });

        // ErrorReport is checked on its own, so it can be on while CrashReport is off.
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
