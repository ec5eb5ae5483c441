package app.overlay.render.gl;

/**
 * Shader配置文件
 */
public class ShaderConfig {

    // 顶点与片元shader源文件名
    public static final String[][] shaderFileNames = new String[][]{
            new String[]{"vertex_2d.sh", "frag_2d.sh"},
    };

    /**
     * Each row is a vertex/fragment file pair. The three caches are indexed by row and sized from
     * the row count.
     */
    public static final int shaderCount = shaderFileNames.length;
    public static String[] vertexSources = new String[shaderCount];
    public static String[] fragmentSources = new String[shaderCount];
    public static int[] programIds = new int[shaderCount];
}
