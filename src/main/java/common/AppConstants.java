/*
 * Declares a single callback through which a captured picture is delivered.
 */
package common;

/**
 * Receives the picture CameraView took.
 */
public interface AppConstants {

    void onCaptured(Object picture);
}
