/*
 * Builds an alert whose title names the product's selected subtype and whose message joins that
 * subtype's two acoustic texts with a blank line.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import catalog.model.GlassSubType;

/**
 * The acoustic figures of the product's chosen glass solution (its default subtype).
 */
public class AcousticDialog extends AlertDialog {

    public AcousticDialog(Context context, ARProduct product) {
        super(context);
        GlassSubType solution = product.getSelectedSubType();
        setTitle("Acoustic performance: " + solution.name);
        setMessage(solution.acoustic + "\n\n" + solution.acousticDisc2);
        // A null listener still closes the dialog when OK is pressed.
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
