package app.download;

import android.app.Dialog;

/**
 * Subclasses get a Dialog built with a null context.
 */
public class BaseDialog extends Dialog {
    protected BaseDialog() {
        super(null);
    }
}
