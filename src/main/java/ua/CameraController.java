/*
 * Pairs a camera with the viewer it serves; callers set lookTarget and then call update each frame
 * to turn the camera and recompute its matrices.
 */
package ua;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

/**
 * Keeps ModelViewer's camera aimed at lookTarget; update runs once a frame.
 */
public class CameraController {

    public final PerspectiveCamera camera;
    public final ModelViewer viewer;
    public float zoomDistance;
    public float panDistance;
    public Vector3 lookTarget;
    public Vector3 rotationCenter;

    public CameraController(PerspectiveCamera camera, ModelViewer viewer) {
        this.camera = camera;
        this.viewer = viewer;
    }

    public void update() {
        // With no target set, the camera keeps its current direction.
        if (lookTarget != null) {
            camera.lookAt(lookTarget);
        }
        // Runs on every call, so position or field changes made elsewhere reach the view and
        // projection matrices.
        camera.update();
    }
}
