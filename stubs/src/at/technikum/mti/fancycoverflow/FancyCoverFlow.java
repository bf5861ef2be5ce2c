package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Stand-in for the cover-flow widget of at.technikum.mti.fancycoverflow (FancyCoverFlow), which the
 * registry does not serve. A Gallery whose items are drawn fainter, less saturated, smaller and
 * turned the further they sit from its centre, by the settings the app gives it.
 */
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 1f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation;
    private int actionDistance = Integer.MAX_VALUE;

    private final Camera camera = new Camera();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private final Paint paint = new Paint();

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        // The cover-flow settings are not read from XML attributes here, as they are in the real
        // widget; only Gallery's own attributes apply.
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /** Where items scale towards vertically: 0 their top, 1 their bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /** Degrees an item at the full distance is turned about its vertical axis. */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** Distance from the centre, in pixels, at which an item takes the full unselected look. */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /**
     * -1 to 1: how far the child's centre is from this view's centre, as a share of the action
     * distance, which is at most the distance at which the child leaves the view.
     */
    private float effect(View child) {
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int distance = Math.max(1, Math.min(actionDistance, (getWidth() + child.getWidth()) / 2));
        float offset = (child.getLeft() + child.getWidth() / 2f - center) / distance;
        return Math.max(-1f, Math.min(1f, offset));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = effect(child);
        float amount = Math.abs(effect);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        float pivotX = child.getWidth() / 2f;
        float pivotY = child.getHeight() * scaleDownGravity;
        if (maxRotation != 0) {
            camera.save();
            camera.rotateY(-maxRotation * effect);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-pivotX, -child.getHeight() / 2f);
            matrix.postTranslate(pivotX, child.getHeight() / 2f);
        }
        float scale = 1f - (1f - unselectedScale) * amount;
        matrix.postScale(scale, scale, pivotX, pivotY);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float amount = Math.abs(effect(child));
        if (unselectedSaturation >= 1f || amount == 0f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        colorMatrix.setSaturation(1f - (1f - unselectedSaturation) * amount);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        int count = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return result;
    }
}
