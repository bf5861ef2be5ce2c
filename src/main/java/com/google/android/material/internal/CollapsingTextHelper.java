/*
 * Holds the TextPaint used to measure text, applies a TextAppearance to it, and caches the
 * measured text width behind a dirty flag. setTextAppearance updates the paint's measure and draw
 * state, copies the callback's drawable state into the paint and marks the width dirty. A font
 * that arrives later does the same through fontCallback. Each change is reported to a callback
 * that is held only weakly, so every use checks that it is still there.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class CollapsingTextHelper {

    public final TextPaint textPaint;

    /**
     * A font resolved synchronously needs nothing here, since setTextAppearance marks the width
     * dirty and notifies after its update calls return. A late or failed font makes the cached
     * width stale, so it is marked dirty and the callback is told.
     */
    public final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            if (fontResolvedSynchronously) {
                return;
            }
            textWidthDirty = true;
            final CollapsingTextHelperCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onTextAppearanceChanged();
            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            textWidthDirty = true;
            final CollapsingTextHelperCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onTextAppearanceChanged();
            }
        }
    };

    // Computed data
    public float textWidth;

    /**
     * Starts true so that the first getTextWidth call measures.
     */
    public boolean textWidthDirty = true;

    /**
     * Starts as an empty reference, so get() returns null rather than the field itself being null.
     */
    public WeakReference<CollapsingTextHelperCallback> callbackRef = new WeakReference<>(null);

    @Nullable
    public TextAppearance textAppearance;

    public CollapsingTextHelper(CollapsingTextHelperCallback callback) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setCallback(callback);
    }

    /**
     * Null text measures as 0.
     */
    public final float measureText(CharSequence text) {
        return text == null ? 0 : textPaint.measureText(text, 0, text.length());
    }



    @Nullable
    public TextAppearance getTextAppearance() {
        return textAppearance;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }


    // Re-measures only when the cached width has been marked dirty.
    public float getTextWidth(String text) {

        // The cache ignores the text argument: a call with different text returns the old width
        // unless setTextWidthDirty(true) was called first.
        if (!textWidthDirty) {
            return textWidth;
        }
        textWidth = measureText(text);
        textWidthDirty = false;
        return textWidth;
    }

    public void setCallback(CollapsingTextHelperCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Compares by reference, so setting the same object again does nothing. The measure state is
     * applied first, then the drawable state is copied from the callback, then the draw state is
     * applied, so the draw state sees the current drawable state. Passing null keeps the old paint
     * settings but still notifies the callback.
     */
    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, textPaint, fontCallback);
                CollapsingTextHelperCallback callback = callbackRef.get();
                if (callback != null) {
                    textPaint.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, textPaint, fontCallback);
                textWidthDirty = true;
            }

            CollapsingTextHelperCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onTextAppearanceChanged();
                // The callback is handed its own current state back, so it can refresh after the
                // appearance changed.
                callback.onStateChange(callback.getState());
            }
        }
    }


    public void setTextWidthDirty(boolean textWidthDirty) {
        this.textWidthDirty = textWidthDirty;
    }


    /**
     * Requires a text appearance to have been set; it reapplies only the draw state, not the
     * measure state, and leaves the width cache as it is.
     */
    public void reapplyTextAppearance(@NonNull Context context){
        textAppearance.updateDrawState(context, textPaint, fontCallback);
    }

    /**
     * Callback interface invoked when the text appearance or the drawable state is changed.
     */
    public interface CollapsingTextHelperCallback {

        void onTextAppearanceChanged();

        int[] getState();

        boolean onStateChange(int[] state);
    }
}
