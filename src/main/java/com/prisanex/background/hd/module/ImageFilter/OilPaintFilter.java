package com.prisanex.background.hd.module.ImageFilter;

/**
 * "Oil paint": each pixel takes the mean colour of the most common brightness level around it.
 */
public class OilPaintFilter extends GpuFilter {
    public int radius = 2;
    public int levels = 8;

    @Override
    public ImageData apply(ImageData src) {
        int w = src.width, h = src.height;
        int[] in = src.pixels.clone();
        int[] count = new int[levels];
        int[] r = new int[levels], g = new int[levels], b = new int[levels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(count, 0);
                java.util.Arrays.fill(r, 0);
                java.util.Arrays.fill(g, 0);
                java.util.Arrays.fill(b, 0);
                for (int sy = Math.max(0, y - radius); sy <= Math.min(h - 1, y + radius); sy++) {
                    for (int sx = Math.max(0, x - radius); sx <= Math.min(w - 1, x + radius); sx++) {
                        int c = in[sy * w + sx];
                        int level = (ImageData.red(c) + ImageData.green(c) + ImageData.blue(c)) * levels / 766;
                        count[level]++;
                        r[level] += ImageData.red(c);
                        g[level] += ImageData.green(c);
                        b[level] += ImageData.blue(c);
                    }
                }
                int best = 0;
                for (int i = 1; i < levels; i++) {
                    if (count[i] > count[best]) {
                        best = i;
                    }
                }
                src.pixels[y * w + x] = ImageData.argb(in[y * w + x], r[best] / count[best], g[best] / count[best], b[best] / count[best]);
            }
        }
        return src;
    }
}
