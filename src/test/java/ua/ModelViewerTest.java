/*
 * Runs ModelViewer inside a headless libGDX application with a proxy GL and a fixed 540 × 900
 * graphics size. Loading, colouring, turning and attaching can then be checked without a device.
 * Each test builds a viewer whose callbacks append their names to calls. Every viewer call is
 * followed by app.executeRunnables() to run whatever it posted. The viewer is disposed after each
 * test.
 */
package ua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import callbacks.ViewerCallbacks;
import request.ModelRequest;

@RunWith(RobolectricTestRunner.class)
public class ModelViewerTest {

    static HeadlessApplication app;
    /**
     * JUnit 4 makes a new instance per test, so each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Set by viewer(...) so that dispose() frees whichever viewer the test built.
     */
    ModelViewer viewer;

    /** Headless libGDX has no GL: this one answers every query with 1 (compiled, linked, one unit). */
    static GL20 stubGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            // Each IntBuffer argument gets 1 in its first slot, which is where status and count
            // queries return their answer.
            if (args != null) for (Object arg : args) if (arg instanceof IntBuffer) ((IntBuffer) arg).put(0, 1);
            Class<?> type = method.getReturnType();
            // Other returns are false, 0f, an empty string, and null for void and object results.
            return type == int.class ? 1 : type == boolean.class ? false : type == float.class ? 0f : type == String.class ? "" : null;
        });
    }

    @BeforeClass
    public static void startHeadless() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1; // no render loop: the test runs the posted work itself
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        // These are assigned after the application is built, so they are the GL and graphics the
        // viewer sees.
        Gdx.gl = Gdx.gl20 = stubGl();
        Gdx.graphics = new MockGraphics() { // a 540 × 900 view, so that picking and placing have a size
            public int getWidth() { return 540; }
            public int getHeight() { return 900; }
        };
    }

    /**
     * Passes null for the first two constructor arguments, a request for the model path, and
     * callbacks that only record their names. create() is called here, before any loadModel.
     */
    ModelViewer viewer(String modelPath) {
        viewer = new ModelViewer(null, null, new ViewerCallbacks() {
            public void stop() { calls.add("stop"); }
            public void showPlayButton() { calls.add("showPlayButton"); }
            public void hidePlayButton() { calls.add("hidePlayButton"); }
            public void showError(String error) { calls.add("showError"); }
            public void onScreenshotSaved(File file, String name) { calls.add("onScreenshotSaved"); }
        }, new ModelRequest().withAndroid(modelPath));
        viewer.create();
        return viewer;
    }

    /** Frees the viewer's Bullet objects in its own order; left to the finalizer, they crash the VM. */
    @After
    public void dispose() {
        viewer.dispose();
    }

    @Test
    public void loadsTheStandInModelThenColoursAndTurnsIt() {
        ModelViewer viewer = viewer(new File("stubs/server/data/files/ar/casement.g3db").getAbsolutePath());
        viewer.loadModel(540, 900, 1.5, "W");
        app.executeRunnables();

        assertEquals(List.of("stop", "hidePlayButton"), calls); // the model has no animations
        assertEquals(1.5f, viewer.models.get(0).transform.getScaleX(), 1e-4f);
        Vector3 onScreen = viewer.camera.project(viewer.getModelCenter()); // scaled, and still at the view's centre
        // 270 and 450 are half of 540 and 900, so the centre projects to the middle of the view.
        assertEquals(270, onScreen.x, 0.5f);
        assertEquals(450, onScreen.y, 0.5f);

        viewer.setFrameMaterial("#ff0000");
        app.executeRunnables();
        // #ff0000 must end up as the diffuse colour of the material named frame_material, which
        // equals Color.RED.
        ColorAttribute frame = (ColorAttribute) viewer.models.get(0).getMaterial("frame_material").get(ColorAttribute.Diffuse);
        assertEquals(Color.RED, frame.color);

        viewer.setRotateMode();
        app.executeRunnables();
        viewer.pan(0, 0, 100, 0);
        // In rotate mode, a 100-pixel horizontal pan must turn the model 25° about Y.
        assertEquals(25f, viewer.models.get(0).transform.getRotation(new Quaternion(), true).getAngleAround(Vector3.Y), 1e-3f);

        viewer.addAttachment(new File("stubs/server/data/files/ar/handle.g3db").getAbsolutePath());
        app.executeRunnables();
        Node handle = viewer.models.get(0).getNode("handle");
        assertEquals(1, handle.getChildCount());
        // The attachment's part uses the viewer's tintMaterial object itself, not an equal copy.
        assertSame(viewer.tintMaterial, handle.getChild(0).parts.get(0).material);
    }

    @Test
    public void attachingDetachesEveryOldChildAndAMissingFileKeepsTheCurrentOne() {
        ModelViewer viewer = viewer(new File("stubs/server/data/files/ar/casement.g3db").getAbsolutePath());
        viewer.loadModel(540, 900, 1.5, "W");
        app.executeRunnables();
        String attachment = new File("stubs/server/data/files/ar/handle.g3db").getAbsolutePath();
        Node handle = viewer.models.get(0).getNode("handle");
        // Two extra nodes under handle let the test see that replacing removes all old children,
        // not only one.
        for (String id : new String[]{"old1", "old2"}) {
            Node child = new Node();
            child.id = id;
            handle.addChild(child);
        }

        viewer.replaceAttachment(attachment);
        app.executeRunnables();
        assertEquals(1, handle.getChildCount());

        viewer.addAttachment(attachment);
        app.executeRunnables();
        Node second = new Node();
        second.id = "second";
        // A child added after the first addAttachment must also be gone after the next one, so
        // addAttachment keeps a single child too.
        handle.addChild(second);
        viewer.addAttachment(attachment);
        app.executeRunnables();
        assertEquals(1, handle.getChildCount());

        // A path with no file leaves the attached child in place.
        viewer.addAttachment("/nonexistent/handle.g3db");
        app.executeRunnables();
        assertEquals(1, handle.getChildCount());
    }

    @Test
    public void missingModelFileIsReportedAsAnError() {
        ModelViewer viewer = viewer("/nonexistent/model.g3db");
        viewer.touchDown(270, 450, 0, 0); // before any model has loaded
        viewer.loadModel(540, 900, 1.5, "W");
        app.executeRunnables();

        // Only showError is reported: with no file, neither stop nor hidePlayButton is called and
        // no model is added. The touch and the pinch must not throw.
        assertEquals(List.of("showError"), calls);
        assertTrue(viewer.models.isEmpty());
        viewer.zoom(0, 100); // a pinch with no model
    }
}
