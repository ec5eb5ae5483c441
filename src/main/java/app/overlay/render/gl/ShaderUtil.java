package app.overlay.render.gl;

import android.content.res.Resources;
import android.opengl.GLES30;

import app.overlay.render.QuadSprite;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shader helpers of the layer renderer: asset source, compile, error check and the textured quad
 * of a loaded layer.
 */
public class ShaderUtil {

    /** The text of a shader file in assets, or null when it can't be read. */
    public static String loadFromAssets(String fileName, Resources resources) {
        try (InputStream in = resources.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Compiles one shader; 0 when compiling fails. */
    public static int loadShader(int type, String source) {
        int shader = GLES30.glCreateShader(type);
        if (shader != 0) {
            GLES30.glShaderSource(shader, source);
            GLES30.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                GLES30.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static void checkGlError(String op) {
        int error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /** A quad of the bitmap's size drawn with the texture loaded for path and the first program. */
    public static QuadSprite createSprite(String path, int width, int height) {
        return new QuadSprite(width, height, TextureLoader.getTextureId(path), ShaderConfig.programIds[0]);
    }
}
