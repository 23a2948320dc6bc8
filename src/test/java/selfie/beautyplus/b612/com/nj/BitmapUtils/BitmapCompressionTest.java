/*
 * Checks BitmapCompression's sampled decoding and round thumbnails under Robolectric. The first
 * test calls calculateInSampleSize with only outWidth and outHeight set, so the rule is tested
 * without decoding any image. The next two decode a real asset and a freshly saved PNG, then check
 * the sampled size and where colours land. The last test checks that getCircularBitmap keeps the
 * bitmap's size and clears every pixel outside the circle of the shorter side.
 */
package selfie.beautyplus.b612.com.nj.BitmapUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import selfie.beautyplus.b612.AppHost;

/** Sampled decoding (backgrounds, masks, frames) and the round thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCompressionTest {

    /**
     * Only the two fields a bounds-only decode would fill are set, so this runs the sizing rule
     * alone on any width and height.
     */
    private static int sample(int w, int h, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = w;
        o.outHeight = h;
        return BitmapCompression.calculateInSampleSize(o, reqW, reqH);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesAtTheRequest() {
        assertEquals("smaller than requested", 1, sample(80, 60, 100, 100));
        // Halving 199 gives 99, which is under the requested 100, so the factor stays 1 even
        // though the other side could shrink.
        assertEquals("under twice the request", 1, sample(199, 300, 100, 100));
        assertEquals(2, sample(400, 300, 100, 100));
        assertEquals("exactly twice", 2, sample(200, 200, 100, 100));
        // 1600x1200 halves to 800x600, 400x300 and then 200x150, all at least 100 on both sides.
        // Halving once more gives 100x75, whose height falls under the request, so 8 is the
        // answer.
        assertEquals(8, sample(1600, 1200, 100, 100));
        assertEquals("the short side limits", 4, sample(1600, 400, 100, 100));
    }

    @Test
    public void assetDecodingReallySamples() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap full;
        try (InputStream in = context.getAssets().open("bg/bg1.png")) {
            full = BitmapFactory.decodeStream(in);
        }
        // Pins the asset's full width, so the sampled sizes below follow from a known base.
        assertEquals(200, full.getWidth());
        // 200 px asked for 50: sampled by 4 (200 / 8 would fall under the request).
        Bitmap small = BitmapCompression.decodeSampledBitmapFromAssets(context, "bg/bg1.png", 50, 50);
        assertEquals(50, small.getWidth());
        // The height is divided by the same factor, using integer division.
        assertEquals(full.getHeight() / 4, small.getHeight());
    }

    /** Masks and frames from storage. (BitmapFactory.decodeFile needs the test JVM to open java.io.) */
    @Test
    public void fileDecodingReallySamples() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = AppHost.save(AppHost.quadrants(400, 300), new File(context.getCacheDir(), "q.png"));
        // The request is 100x100. Sampling by 4 would give a height of 75, under 100, so the
        // factor is 2 and the decode is 200x150.
        Bitmap local = BitmapCompression.decodeSampledBitmapFromLocal(context, file.getPath(), 100, 100);
        assertEquals(200, local.getWidth());
        assertEquals(150, local.getHeight());
        // In the 200x150 result the quadrants split at x 100 and y 75, so (50, 35) is red and
        // (150, 110) is yellow.
        assertEquals(Color.RED, local.getPixel(50, 35));
        assertEquals(Color.YELLOW, local.getPixel(150, 110));
    }

    @Test
    public void circularBitmapKeepsOnlyTheCentredCircle() {
        Bitmap src = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        Bitmap round = BitmapCompression.getCircularBitmap(src);
        assertEquals(100, round.getWidth());
        assertEquals(60, round.getHeight());
        assertEquals(Color.BLUE, round.getPixel(50, 30));
        assertEquals(Color.BLUE, round.getPixel(50, 2));
        // The circle has the 60 px short side as its diameter and is centred at (50, 30), so it
        // spans x 20 to 80. Point (22, 30) falls inside it and (10, 30) outside.
        assertEquals(Color.BLUE, round.getPixel(22, 30));
        // Corners, and the sides beyond the circle of the shorter side, are see-through.
        for (int[] p : new int[][] {{0, 0}, {99, 0}, {0, 59}, {99, 59}, {10, 30}, {90, 30}})
            assertEquals(p[0] + "," + p[1], 0, Color.alpha(round.getPixel(p[0], p[1])));
    }
}
