/*
 * Exposes the rotation TextureShader reads; RenderThread assigns it before setup.
 */
package app.render.texture;

public class Texture2dShader extends TextureShader {
    public int rotation = 0;

    @Override
    protected int rotation() {
        return rotation;
    }
}
