package app.render.texture;

import android.opengl.GLES11Ext;

/**
 * Draws a SurfaceTexture frame (an external OES texture) with its transform over the viewport.
 */
public class ExternalTextureShader extends TextureShader {
    /** Copied from RenderThread before setup. */
    public int rotation = 0;

    @Override
    protected String fragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";
    }

    @Override
    protected int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected int rotation() {
        return rotation;
    }
}
