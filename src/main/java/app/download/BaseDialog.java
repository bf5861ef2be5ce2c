package app.download;

import android.app.Dialog;
import android.content.Context;

/**
 * Subclasses get a Dialog built with the context they pass.
 */
public class BaseDialog extends Dialog {
    protected BaseDialog(Context context) {
        super(context);
    }
}
