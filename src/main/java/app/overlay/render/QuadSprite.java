package app.overlay.render;

import android.opengl.GLES30;
import android.opengl.Matrix;

import app.overlay.render.gl.MatrixState;
import app.overlay.render.gl.ScreenSize;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Textured quad sized and placed in screen pixels. The constructor looks up shader locations, so
 * it must run on a thread with a current GL context and an already linked program.
 */
public class QuadSprite {

    public int mvpMatrixLocation;
    public int positionLocation;
    public int texCoorLocation;
    public int alphaLocation;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public int vertexCount;
    public int programId;
    public int textureId;

    public QuadSprite(float width, float height,int bindTextureId,int program) {
        programId = program;
        textureId = bindTextureId;
        vertexCount = 4;

        // Both sizes are divided by screenHeight, so one unit is half the screen height on both
        // axes. For example, a 540 px wide sprite on a 1080 px high screen gives w = 1.0.
        float w = width * 2f / ScreenSize.screenHeight;
        float h = height * 2f / ScreenSize.screenHeight;

        // 初始化顶点坐标

        float vertices[]={
                -w / 2f,  h / 2f,  0f,
                -w / 2f, -h / 2f,  0f,
                w / 2f,  h / 2f,  0f,
                w / 2f, -h / 2f,  0f
        };
        // The vertices run top-left, bottom-left, top-right, bottom-right, the order
        // GL_TRIANGLE_STRIP needs. The buffer is direct so GL can read it, at 4 bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length*4);
        // use the device hardware's native byte order
        bb.order(ByteOrder.nativeOrder());
        // create a floating point buffer from the ByteBuffer
        vertexBuffer = bb.asFloatBuffer();
        // add the coordinates to the FloatBuffer
        vertexBuffer.put(vertices);
        // set the buffer to read the first coordinate
        vertexBuffer.position(0);

        // The pairs follow the vertex order above, with t = 0 on the top edge so the bitmap shows
        // upright.
        float coord[] = {
                0f, 0f,
                0f, 1f,
                1f, 0f,
                1f, 1f,
                1f, 0f,
                0f, 1f
        };
        ByteBuffer cc = ByteBuffer.allocateDirect(coord.length * 4);
        cc.order(ByteOrder.nativeOrder());

        texCoordBuffer = cc.asFloatBuffer();
        texCoordBuffer.put(coord);
        texCoordBuffer.position(0);

        positionLocation = GLES30.glGetAttribLocation(programId,"aPosition");
        texCoorLocation = GLES30.glGetAttribLocation(programId,"aTexCoor");
        mvpMatrixLocation = GLES30.glGetUniformLocation(programId,"uMVPMatrix");
        alphaLocation  = GLES30.glGetUniformLocation(programId,"fAlpha");
        GLES30.glUniform1f(alphaLocation, 1f);
    }

    /**
     * x and y are the pixel position of the quad's centre, measured from the top-left with y
     * pointing down. The model matrix is saved and restored around the draw, so translations and
     * scales never carry over between calls.
     */
    public void draw(float x, float y,float scaleX,float scaleY,float alpha) {
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);

        GLES30.glUseProgram(programId);

        //保存当前模型矩阵
        MatrixState.stackDepth++;
        for (int i = 0; i < 16; i++) {
            MatrixState.matrixStack[MatrixState.stackDepth][i] = MatrixState.modelMatrix[i];
        }
        // Converts pixels to half-screen-height units with the origin at the centre and y pointing
        // up. On a 1080x1920 screen, x = 540 gives sx = 0 and y = 0 gives sy = 1.
        float sx = (x - ScreenSize.screenWidth / 2f) / (ScreenSize.screenHeight / 2f);
        float sy = - (y - ScreenSize.screenHeight / 2f) / (ScreenSize.screenHeight / 2f);
        Matrix.translateM(MatrixState.modelMatrix,0,sx,sy,0f);
        //2D还要自行做缩放
        Matrix.scaleM(MatrixState.modelMatrix,0,scaleX,scaleY,1f);
        //模型乘以视图，模型视图乘以投影
        Matrix.multiplyMM(MatrixState.mvpMatrix,0,MatrixState.viewMatrix,0,MatrixState.modelMatrix,0);
        Matrix.multiplyMM(MatrixState.mvpMatrix,0,MatrixState.projectionMatrix,0,MatrixState.mvpMatrix,0);
        GLES30.glUniformMatrix4fv(mvpMatrixLocation,1,false,MatrixState.mvpMatrix,0);

        // Strides are 3 and 2 floats. The buffers are read from their current position, which the
        // constructor set to 0.
        GLES30.glVertexAttribPointer(positionLocation,3,GLES30.GL_FLOAT, false, 3*4, vertexBuffer);
        GLES30.glVertexAttribPointer(texCoorLocation,2,GLES30.GL_FLOAT, false, 2*4, texCoordBuffer);
        GLES30.glUniform1f(alphaLocation, alpha);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GLES30.glEnableVertexAttribArray(texCoorLocation);

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        //绑定纹理id
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        // Draw the triangle
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);

        //恢复模型矩阵
        for (int i = 0; i < 16; i++) {
            MatrixState.modelMatrix[i] = MatrixState.matrixStack[MatrixState.stackDepth][i];
        }
        MatrixState.stackDepth--;

        // Blending is switched off again, so later draws start without it.
        GLES30.glDisable(GLES30.GL_BLEND);
    }

}
