/*
 * Single-method callback that receives the outcome of a capture or save.
 */
package callbacks;

/**
 * Result of a capture or save task: a Bitmap or a saved file's path, null when it failed.
 */
public interface CaptureCallback {

    void onResult(Object result);
}
