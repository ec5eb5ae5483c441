package com.prisanex.background.hd.module.ImageFilter;

/** Blur with a Gaussian kernel, run along rows and then along columns. */
public class GaussianBlurFilter extends GpuFilter {
    public double sigma = 2;

    @Override
    public ImageData apply(ImageData src) {
        int radius = (int) Math.ceil(sigma * 2);
        double[] kernel = new double[radius * 2 + 1];
        double sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int w = src.width, h = src.height;
        int[] tmp = new int[src.pixels.length];
        pass(src.pixels, tmp, w, h, kernel, radius, 1, 0);
        pass(tmp, src.pixels, w, h, kernel, radius, 0, 1);
        return src;
    }

    private static void pass(int[] in, int[] out, int w, int h, double[] k, int radius, int dx, int dy) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int i = -radius; i <= radius; i++) {
                    int sx = Math.min(w - 1, Math.max(0, x + i * dx));
                    int sy = Math.min(h - 1, Math.max(0, y + i * dy));
                    int c = in[sy * w + sx];
                    r += ImageData.red(c) * k[i + radius];
                    g += ImageData.green(c) * k[i + radius];
                    b += ImageData.blue(c) * k[i + radius];
                }
                out[y * w + x] = ImageData.argb(in[y * w + x], r, g, b);
            }
        }
    }
}
