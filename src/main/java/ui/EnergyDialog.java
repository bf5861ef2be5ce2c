/*
 * Builds an alert titled with the product's selected subtype, whose message joins that subtype's
 * two energy efficiency texts with a blank line.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;

import catalog.model.GlassSubType;

/**
 * The energy efficiency figures of the product's chosen glass solution (its default subtype).
 */
public class EnergyDialog extends AlertDialog {

    public EnergyDialog(Context context, ARProduct product) {
        super(context);
        GlassSubType solution = product.getSelectedSubType();
        setTitle("Energy efficiency: " + solution.name);
        setMessage(solution.energyEff + "\n\n" + solution.energyEffDisc2);
        // Pressing OK only closes the dialog, as no listener is given.
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
