package selfie.beautyplus.b612.com.nj.editorpack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/** The values LightenEffect gives the slider tools, pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
public class LightenEffectTest {

    /** A 3x3 opaque bitmap of the given pixels, row by row; made the source of a new effect. */
    private static LightenEffect effectOn(int... pixels) {
        Utils.tempbitmap = Bitmap.createBitmap(pixels, 3, 3, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        return new LightenEffect(RuntimeEnvironment.getApplication());
    }

    private static LightenEffect flat(int color) {
        int[] p = new int[9];
        Arrays.fill(p, color);
        return effectOn(p);
    }

    private static int[] rgb(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return new int[] {Color.red(c), Color.green(c), Color.blue(c)};
    }

    @Test
    public void neutralValuesLeaveEveryPixelAsItWas() {
        LightenEffect e = effectOn(Color.RED, Color.rgb(10, 20, 30), Color.BLUE,
                Color.rgb(200, 100, 50), Color.WHITE, Color.BLACK,
                Color.GREEN, Color.rgb(128, 128, 128), Color.rgb(1, 254, 77));
        Bitmap source = Utils.tempbitmap;
        for (Bitmap out : new Bitmap[] {e.doBrightness(50), e.adjustedContrast(50),
                e.setSaturation(1f), e.sharpenImage(50)})
            assertTrue(out != source && out.sameAs(source));
    }

    @Test
    public void slidersMoveEachWayByTheirRule() {
        LightenEffect e = flat(Color.rgb(100, 150, 200));
        // brightness adds (progress - 50) * 2 to each channel, clamped
        assertArrayEquals(new int[] {200, 250, 255}, rgb(e.doBrightness(100), 1, 1));
        assertArrayEquals(new int[] {0, 50, 100}, rgb(e.doBrightness(0), 1, 1));
        // contrast 100 doubles the distance from 128, 0 halves it
        assertArrayEquals(new int[] {72, 172, 255}, rgb(e.adjustedContrast(100), 1, 1));
        assertArrayEquals(new int[] {114, 139, 164}, rgb(e.adjustedContrast(0), 1, 1));
        // saturation 0 is grey (luma .213 R + .715 G + .072 B), 2 spreads the channels
        assertArrayEquals(new int[] {143, 143, 143}, rgb(e.setSaturation(0f), 1, 1));
        int[] vivid = rgb(e.setSaturation(2f), 1, 1);
        assertTrue(vivid[2] - vivid[0] > 100);

        // a bright dot on grey: 100 sharpens (centre 5x minus 4 neighbours), 0 softens (5-pixel mean)
        int g = Color.rgb(100, 100, 100);
        e = effectOn(g, g, g, g, Color.rgb(200, 200, 200), g, g, g, g);
        Bitmap sharp = e.sharpenImage(100), soft = e.sharpenImage(0);
        assertArrayEquals(new int[] {255, 255, 255}, rgb(sharp, 1, 1));
        assertArrayEquals(new int[] {0, 0, 0}, rgb(sharp, 1, 0));
        assertArrayEquals(new int[] {120, 120, 120}, rgb(soft, 1, 1));
        assertArrayEquals(new int[] {120, 120, 120}, rgb(soft, 1, 0));
        assertArrayEquals(new int[] {100, 100, 100}, rgb(soft, 0, 0));
    }

    @Test
    public void everyCallStartsFromTheSourceNotTheLastResult() {
        LightenEffect e = flat(Color.rgb(100, 150, 200));
        Bitmap source = Utils.tempbitmap;
        Bitmap first = e.doBrightness(80);
        Utils.tempbitmap = first; // as Imagemake stores each result
        assertTrue(e.doBrightness(80).sameAs(first));
        assertTrue(e.sharpenImage(50).sameAs(source));
        assertArrayEquals(new int[] {100, 150, 200}, rgb(source, 1, 1));
    }

    @Test
    public void sepiaToningGreysThenRaisesEachChannelByDepthTimesItsFactor() {
        LightenEffect e = flat(Color.rgb(64, 64, 191)); // grey = int(.3*64 + .59*64 + .11*191) = 77
        // Imagemake's warm end (progress 20) and cool end (progress 80)
        assertArrayEquals(new int[] {107, 83, 80}, rgb(e.createSepiaToningEffect(3, 10, 2, 1), 1, 1));
        assertArrayEquals(new int[] {80, 80, 137}, rgb(e.createSepiaToningEffect(3, 1, 1, 20), 1, 1));
        assertArrayEquals(new int[] {255, 77, 77}, rgb(e.createSepiaToningEffect(100, 2, 0, 0), 1, 1));
    }
}
