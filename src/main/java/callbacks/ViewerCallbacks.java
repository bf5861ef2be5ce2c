/*
 * Callbacks through which a model viewer drives its screen's controls and messages.
 */
package callbacks;

import java.io.File;

/**
 * What ModelViewer reports to its screen.
 */
public interface ViewerCallbacks {

    void stop();

    void showPlayButton();

    void hidePlayButton();

    void showError(String error);

    void onScreenshotSaved(File file, String name);
}
