/*
 * Wraps two AppCompat lookups by resource id: a color state list through AppCompatResources, and a
 * drawable through the shared ResourceManagerInternal instance.
 */
package app.tint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.appcompat.content.res.AppCompatResources;

@SuppressLint("RestrictedAPI")
public final class ResourceHelper {


    public static ColorStateList getTintList(Context context, int resId){
        return AppCompatResources.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId){
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

}
