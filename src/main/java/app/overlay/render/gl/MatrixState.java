package app.overlay.render.gl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * 坐标变换矩阵状态管理
 */
public class MatrixState {

    public static FloatBuffer floatBuffer;
    /**
     * -1 means the stack is empty. draw increments before it writes, so the first save lands in
     * slot 0.
     */
    public static int stackDepth = -1;
    /**
     * Not allocated here. It must be set before QuadSprite.draw runs.
     */
    public static float[] modelMatrix;
    public static float[][] matrixStack = new float[10][16];
    public static ByteBuffer byteBuffer = ByteBuffer.allocateDirect(3 * 4);
    public static float[] cameraPosition = new float[3];
    //总变换矩阵
    public static float[] mvpMatrix = new float[16];
    public static float[] projectionMatrix;
    public static float[] viewMatrix;

    static {
        //分配的缓冲区未被保存
        ByteBuffer.allocateDirect(3 * 4);
        projectionMatrix = new float[16];
        viewMatrix = new float[16];
    }

}
