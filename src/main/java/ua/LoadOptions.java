/*
 * Turns three arguments into the texture parameters of a model load.
 */
package ua;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.graphics.Texture;

/**
 * How the model's textures are loaded: filter (index into TextureFilter, 1 is Linear), wrap (a
 * TextureWrap, or null for the default) and mipmaps.
 */
public class LoadOptions extends ModelLoader.ModelParameters {

    public LoadOptions(int filter, Texture.TextureWrap wrap, boolean genMipMaps) {
        // Min and mag filter get the same value; an index outside TextureFilter's values throws
        // ArrayIndexOutOfBoundsException.
        textureParameter.minFilter = textureParameter.magFilter = Texture.TextureFilter.values()[filter];
        // Null leaves both wraps at the parameter's default.
        if (wrap != null) {
            textureParameter.wrapU = textureParameter.wrapV = wrap;
        }
        textureParameter.genMipMaps = genMipMaps;
    }
}
