package app.overlay.render.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import app.base.AppContext;

import java.util.HashMap;

/**
 * 纹理加载器
 */
public class TextureLoader {

    public static HashMap<String, Integer> textureIdMap = new HashMap<>();

    /**
     * Returns -1 when no id is stored under AppContext.keyOf(name). Nothing in this class fills
     * the map.
     */
    public static int getTextureId(String name) {
        Integer textureId = textureIdMap.get(AppContext.keyOf(name));
        if (textureId == null) {
            return -1;
        }
        return textureId;
    }

    /**
     * name is a file path, and a current GL context is required. If decoding fails, a texture id
     * is still returned with no image attached. The new texture is left bound to GL_TEXTURE_2D.
     */
    public static int loadTexture(String name, boolean isRepeat) {
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]);

        //设置放大过滤为线性过滤，通过加权平均得到需要绘制的像素颜色
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        //设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST);
        // 设置环绕方式：重复或截取
        if (isRepeat) {
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_REPEAT);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_REPEAT);
        } else {
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S,
                    GLES30.GL_CLAMP_TO_EDGE);
            // 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T,
                    GLES30.GL_CLAMP_TO_EDGE);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(name);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
            // texImage2D has already handed the pixels to GL, so the bitmap can be freed at once.
            bitmap.recycle();
        }
        return textures[0];
    }
}
