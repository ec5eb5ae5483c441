package app.render.texture;

/**
 * A GL texture shared by reference: attachTexture takes a reference, release gives one back.
 */
public interface TextureSource {
    int getTextureId();

    void attachTexture();

    void release();
}
