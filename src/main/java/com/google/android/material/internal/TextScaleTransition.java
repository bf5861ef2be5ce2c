/*
 * Animates a TextView's scale between two scenes by recording scaleX in both the start and end
 * values and running a ValueAnimator between them. createAnimator applies each animated value to
 * both scaleX and scaleY, so the text scales evenly even if the two axes differed before.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.Transition;

import androidx.transition.TransitionValues;

import java.util.Map;

public class TextScaleTransition extends Transition {

    /**
     * Key under which captureValues stores the scale in the transition values map.
     */
    private static final String PROPNAME_SCALE = "android:textscale:scale";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    public final void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Views that are not TextViews get no entry, and createAnimator skips them.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textview = (TextView) view;
        transitionValues.values.put(PROPNAME_SCALE, textview.getScaleX());
    }

    @Nullable
    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot,
                                   @Nullable TransitionValues startValues,
                                   @Nullable TransitionValues endValues) {
        if (startValues == null || endValues == null
                || !(startValues.view instanceof TextView)
                || !(endValues.view instanceof TextView)) {
            return null;
        }
        // The end view is the one that gets animated.
        final TextView view = (TextView) endValues.view;
        Map<String, Object> startVals = startValues.values;
        Map<String, Object> endVals = endValues.values;
        // A missing value counts as scale 1.
        float startSize = startVals.get(PROPNAME_SCALE) != null
                ? (float) startVals.get(PROPNAME_SCALE) : 1f;
        float endSize = endVals.get(PROPNAME_SCALE) != null
                ? (float) endVals.get(PROPNAME_SCALE) : 1f;
        // Equal scales need no animation, so null is returned; for a start of 1.0 and an end of
        // 0.8, the animator below runs from 1.0 to 0.8.
        if (startSize == endSize) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        return animator;
    }
}
