package app.model;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Mutable holder for one animation's state. Setters return this for chaining and store values as
 * given, with no range checks, so nothing enforces minSize <= maxSize or a progress range.
 */
public class AnimationState
{
    public float progress;
    public float startProgress;
    public ValueAnimator animator;
    public String label;
    public View targetView;
    public int duration;
    public int maxSize;
    public int minSize;

    public float getProgress()
    {
        return progress;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    public int getMinSize()
    {
        return minSize;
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

    public AnimationState setDuration(int duration)
    {
        this.duration = duration;
        return this;
    }

    public AnimationState setProgress(float progress)
    {
        this.progress = progress;
        return this;
    }

    public AnimationState setMaxSize(int maxSize)
    {
        this.maxSize = maxSize;
        return this;
    }

    public AnimationState setMinSize(int minSize)
    {
        this.minSize = minSize;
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

    public AnimationState setAnimator(ValueAnimator animator)
    {
        this.animator = animator;
        return this;
    }
}
