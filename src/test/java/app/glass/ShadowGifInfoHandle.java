/*
 * Every decoder handle is a number from a shared counter, mapped to a Gif record in a static map,
 * and all shadow methods look their state up by that number. openFile reads the GIF's metadata
 * through javax.imageio and fills the record. renderFrame and reset move and rewind the frame and
 * loop position under the record's own lock, the getters read the record, and free drops it. A
 * handle that was never opened, or has been freed, makes the other methods throw a
 * NullPointerException.
 */
package app.glass;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Test shadow of the GIF library's native decoder (pl.droidsonroids.gif.GifInfoHandle), whose JNI
 * library does not load on the JVM. It reads a GIF file's size, frame count and frame delays in
 * Java and steps through frames and loops as the decoder does, so the library's own GifDrawable
 * plays, loops, changes speed and reports completed loops under Robolectric. Use with
 * {@code @Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")}.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final Map<Long, Gif> gifs = new ConcurrentHashMap<>();
    /**
     * Starts at 0 and is incremented before use, so the first handle is 1 and none is ever 0.
     */
    private static final AtomicLong pointers = new AtomicLong();
    /** The speed last set on any GIF, for tests to read. */
    static volatile float lastSpeed;

    /** One opened GIF: its frames' delays in ms and where playback stands. */
    static class Gif {
        int width;
        int height;
        int[] delays;
        /**
         * 0 means loop forever, since renderFrame only ends playback when this is non-zero.
         */
        int loopCount;
        float speed = 1f;
        /**
         * -1 means no frame has been rendered yet; the first renderFrame moves it to 0.
         */
        int index = -1;
        /**
         * Counts finished loops from 0; it goes up when frame 0 of the next loop is rendered.
         */
        int loop;
        boolean completed;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        Gif gif = new Gif();
        // Takes the first GIF reader the JVM offers; the stream is closed by try-with-resources
        // and the reader is disposed in finally.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            if (in == null) {
                throw new IOException("Cannot open " + path);
            }
            reader.setInput(in, false);
            // getNumImages(true) reads through the whole file to count frames, which is allowed
            // only because setInput was given seekForwardOnly false.
            gif.delays = new int[reader.getNumImages(true)];
            Node screen = find(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            gif.width = Integer.parseInt(attribute(screen, "logicalScreenWidth"));
            gif.height = Integer.parseInt(attribute(screen, "logicalScreenHeight"));
            for (int i = 0; i < gif.delays.length; i++) {
                Node control = find(reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0"), "GraphicControlExtension");
                // A frame without a graphic control extension has no delay, so it counts as 0 and
                // gets the 100 ms default below.
                int centiseconds = control == null ? 0 : Integer.parseInt(attribute(control, "delayTime"));
                // as players do, too short a delay plays at 100 ms
                gif.delays[i] = centiseconds < 2 ? 100 : centiseconds * 10;
            }
        } finally {
            reader.dispose();
        }
        // Checked after the reader is disposed, so an empty GIF leaves nothing in the map and gets
        // no handle.
        if (gif.delays.length == 0) {
            throw new IOException("No frames in " + path);
        }
        long pointer = pointers.incrementAndGet();
        gifs.put(pointer, gif);
        return pointer;
    }

    private static Node find(Node node, String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    private static String attribute(Node node, String name) {
        return node.getAttributes().getNamedItem(name).getNodeValue();
    }

    /**
     * Moves to the next frame and gives its delay at the speed set, or -1 once the last frame of
     * the last loop has been shown. The loop number goes up as the next loop starts.
     */
    @Implementation
    protected static long renderFrame(long pointer, Bitmap frame) {
        Gif gif = gifs.get(pointer);
        synchronized (gif) {
            if (gif.completed) {
                return -1;
            }
            // When the last frame was the one shown, playback either ends or wraps to a new loop.
            // With three frames and a loop count of 2, frames 0, 1 and 2 play in loop 0, then loop
            // becomes 1 and they play again. At frame 2 of loop 1 the check 1 + 1 >= 2 holds and
            // -1 is returned, so six frames are rendered in all.
            if (gif.index == gif.delays.length - 1) {
                if (gif.loopCount != 0 && gif.loop + 1 >= gif.loopCount) {
                    gif.completed = true;
                    return -1;
                }
                gif.loop++;
                gif.index = -1;
            }
            gif.index++;
            // The delay is divided by the speed factor and truncated: a 100 ms frame at speed 2
            // gives 50, and at speed 3 gives 33.
            return (long) (gif.delays[gif.index] / gif.speed);
        }
    }

    @Implementation
    protected static boolean reset(long pointer) {
        Gif gif = gifs.get(pointer);
        synchronized (gif) {
            // Rewinds to before frame 0 of loop 0 and clears completion, so the next renderFrame
            // shows frame 0 again even after playback ended.
            gif.index = -1;
            gif.loop = 0;
            gif.completed = false;
        }
        return true;
    }

    @Implementation
    protected static void free(long pointer) {
        gifs.remove(pointer);
    }

    @Implementation
    protected static void setLoopCount(long pointer, char loopCount) {
        // The loop count arrives as a char and widens to an int, so it lies in 0 to 65535.
        gifs.get(pointer).loopCount = loopCount;
    }

    @Implementation
    protected static int getLoopCount(long pointer) {
        return gifs.get(pointer).loopCount;
    }

    @Implementation
    protected static void setSpeedFactor(long pointer, float factor) {
        gifs.get(pointer).speed = factor;
        lastSpeed = factor;
    }

    @Implementation
    protected static int getCurrentFrameIndex(long pointer) {
        // Before the first renderFrame the index is -1, which is reported here as frame 0.
        return Math.max(0, gifs.get(pointer).index);
    }

    @Implementation
    protected static int getCurrentLoop(long pointer) {
        return gifs.get(pointer).loop;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long pointer) {
        return gifs.get(pointer).completed;
    }

    @Implementation
    protected static int getNumberOfFrames(long pointer) {
        return gifs.get(pointer).delays.length;
    }

    @Implementation
    protected static int getDuration(long pointer) {
        // Sums the stored delays, in which short delays were already replaced by 100 ms, and
        // ignores the speed factor.
        int duration = 0;
        for (int delay : gifs.get(pointer).delays) {
            duration += delay;
        }
        return duration;
    }

    @Implementation
    protected static int getWidth(long pointer) {
        return gifs.get(pointer).width;
    }

    @Implementation
    protected static int getHeight(long pointer) {
        return gifs.get(pointer).height;
    }
}
