/*
 * Owns one ShaderProvider: init creates it and dispose frees it, so init must run before
 * ModelRenderer reads shaderProvider.
 */
package ua;

import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;

/**
 * The shaders ModelRenderer draws with. They belong to the GL context, so ModelViewer makes a new
 * setup on resume.
 */
public class RenderSetup {

    public ShaderProvider shaderProvider;

    public void init() {
        shaderProvider = new DefaultShaderProvider();
    }

    public void dispose() {
        // Before init the field is null, and dispose does nothing.
        if (shaderProvider != null) {
            shaderProvider.dispose();
        }
    }
}
