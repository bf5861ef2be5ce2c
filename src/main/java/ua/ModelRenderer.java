/*
 * Draws a SceneModel by collecting its renderables into a reused list and queueing each one with
 * the given environment and a shader from a RenderSetup.
 */
package ua;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.utils.Array;

/**
 * ModelViewer's model batch.
 */
public class ModelRenderer extends ModelBatch {

    private final Array<Renderable> modelRenderables = new Array<>();

    /**
     * Queues the model's parts, lit by environment, with shaders from setup. The flag and the tag
     * select nothing here.
     */
    public void render(boolean flag, SceneModel model, Environment environment, RenderSetup setup, String tag) {
        // The list is shared across calls and is cleared first, so renderables of the previous
        // model are not queued again.
        modelRenderables.clear();
        model.getRenderables(modelRenderables, renderablesPool);
        for (Renderable renderable : modelRenderables) {
            renderable.environment = environment;
            // Each renderable gets the shader that setup's provider picks for it, so setup.init
            // must have run.
            renderable.shader = setup.shaderProvider.getShader(renderable);
            render(renderable);
        }
    }
}
