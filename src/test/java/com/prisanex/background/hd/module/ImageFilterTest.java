package com.prisanex.background.hd.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisanex.background.hd.module.ImageFilter.BitmapFilterTask;
import com.prisanex.background.hd.module.ImageFilter.MosaicFilter;
import com.prisanex.background.hd.module.ImageFilter.SinCityFilter;
import com.prisanex.background.hd.module.ImageFilter.OriginalFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The edit panel's filters change the pixels of the wallpaper being personalised. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageFilterTest {

    private static Bitmap twoColours() {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                b.setPixel(x, y, x < 8 ? Color.rgb(220, 20, 20) : Color.rgb(20, 160, 40));
            }
        }
        return b;
    }

    @Test
    public void sinCityKeepsRedAndGreysTheRest() {
        Bitmap out = new SinCityFilter().apply(new BitmapFilterTask(twoColours()).imageData).getResult().toBitmap();
        assertEquals(Color.rgb(220, 20, 20), out.getPixel(0, 0));
        int green = out.getPixel(15, 15);
        assertEquals(Color.red(green), Color.green(green));
        assertEquals(Color.green(green), Color.blue(green));
    }

    @Test
    public void mosaicCopiesTheBlockCornerAndOriginalChangesNothing() {
        Bitmap src = twoColours();
        src.setPixel(1, 1, Color.BLUE);
        MosaicFilter mosaic = new MosaicFilter();
        mosaic.param = 1;
        Bitmap out = mosaic.apply(new BitmapFilterTask(src).imageData).getResult().toBitmap();
        assertEquals(out.getPixel(0, 0), out.getPixel(1, 1));
        assertNotEquals(Color.BLUE, out.getPixel(1, 1));
        Bitmap same = new OriginalFilter().apply(new BitmapFilterTask(src).imageData).getResult().toBitmap();
        assertEquals(Color.BLUE, same.getPixel(1, 1));
    }
}
