/*
 * Holds the state of one view animation: current and start progress, the ValueAnimator driving it,
 * and a label, color, menu id and icon id tied to a target view. A state is built by chaining
 * setters on one instance and read back through getters, while color and animator are read only
 * through their public fields.
 */
package app.model;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Mutable holder for one animation's state. Setters return this for chaining and store values as
 * given, with no range checks, so nothing enforces a progress range.
 */
public class AnimationState
{
    /**
     * Both progress values are public fields, so callers can also write them directly and bypass
     * the setters.
     */
    public float progress;
    public float startProgress;
    public ValueAnimator animator;
    public String label;
    public View targetView;
    public int color;
    public int menuId;
    public int iconId;

    public float getProgress()
    {
        return progress;
    }

    public int getMenuId()
    {
        return menuId;
    }

    public int getIconId()
    {
        return iconId;
    }

    public float getStartProgress()
    {
        return startProgress;
    }

    public String getLabel()
    {
        return label;
    }

    public View getTargetView()
    {
        return targetView;
    }

    public AnimationState setColor(int color)
    {
        this.color = color;
        return this;
    }

    public AnimationState setProgress(float progress)
    {
        this.progress = progress;
        return this;
    }

    public AnimationState setMenuId(int menuId)
    {
        this.menuId = menuId;
        return this;
    }

    public AnimationState setIconId(int iconId)
    {
        this.iconId = iconId;
        return this;
    }

    public AnimationState setStartProgress(float startProgress)
    {
        this.startProgress = startProgress;
        return this;
    }

    public AnimationState setLabel(String label)
    {
        this.label = label;
        return this;
    }

    public AnimationState setTargetView(View targetView)
    {
        this.targetView = targetView;
        return this;
    }

    /**
     * Only keeps the reference; nothing here starts, cancels or listens to the animator.
     */
    public AnimationState setAnimator(ValueAnimator animator)
    {
        this.animator = animator;
        return this;
    }
}
