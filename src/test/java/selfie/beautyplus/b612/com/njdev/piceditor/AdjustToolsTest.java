/*
 * Drives the editor's slider tools, the Effect strip and the Blur tool through their views and
 * checks the resulting pixels. setUp builds a 400x300 quadrant photo pulled into mid tones, and
 * each test opens a fresh Imagemake on it. AsyncTask work runs inline, so results are in place
 * once idle() drains the main looper. Helpers read the bitmap an ImageView shows and compare
 * quadrant centres, edge contrast or gradient width between the picture before and after a tool.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/** The slider adjustments, Effect and Blur tools of Imagemake, used as a person would. */
@RunWith(RobolectricTestRunner.class)
public class AdjustToolsTest {
    /** Quadrant centres of the 320x240 photo Imagemake shows. */
    private static final int[][] CENTRES = {{80, 60}, {240, 60}, {80, 180}, {240, 180}};

    private Bitmap photo;

    @Before
    public void setUp() throws Exception {
        AppHost.reportGlEs2();
        // Running AsyncTask work on the calling thread makes background rendering finish inside
        // the click. The early-tap test replaces this executor with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Quadrants in mid tones (channels 64 or 191), so every adjustment can move either way.
        Bitmap quads = AppHost.quadrants(400, 300);
        photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Each colour channel becomes 0.5 * c + 64, so 0 maps to 64 and 255 to about 191, while
        // alpha passes through unchanged.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                .5f, 0, 0, 0, 64, 0, .5f, 0, 0, 64, 0, 0, .5f, 0, 64, 0, 0, 0, 1, 0})));
        new Canvas(photo).drawBitmap(quads, 0, 0, paint);
    }

    private Imagemake open() throws java.io.IOException {
        return AppHost.openEditor(photo);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The rule holds for the rgb of every quadrant centre, before and after. */
    private static BiPredicate<Bitmap, Bitmap> centres(BiPredicate<int[], int[]> rule) {
        // Stops at the first quadrant centre that breaks the rule.
        return (before, after) -> {
            for (int[] c : CENTRES)
                if (!rule.test(rgb(before.getPixel(c[0], c[1])), rgb(after.getPixel(c[0], c[1]))))
                    return false;
            return true;
        };
    }

    private static int[] rgb(int c) {
        // Drops alpha and splits the packed colour into red, green and blue; for example
        // 0xFF4080C0 gives {64, 128, 192}.
        return new int[] {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
    }

    /** Total colour change between neighbours along row 60 across the red|blue edge at x=160. */
    private static int edge(Bitmap b) {
        // The loop compares x with x + 1 for x from 150 to 169, so it sums 20 neighbour pairs
        // across the edge. A sharper edge packs the change into fewer pairs and makes the sum
        // larger.
        int sum = 0;
        for (int x = 150; x < 170; x++) {
            int[] p = rgb(b.getPixel(x, 60)), q = rgb(b.getPixel(x + 1, 60));
            for (int i = 0; i < 3; i++) sum += Math.abs(p[i] - q[i]);
        }
        return sum;
    }

    /** Pixels of row 60 strictly between the red and blue quadrants' red channel (the gradient). */
    private static int gradientWidth(Bitmap b) {
        // lo is the red channel inside the blue quadrant (x = 300) and hi is the red channel
        // inside the red quadrant (x = 20). The margin of 4 counts only pixels clearly between
        // them; with lo 64 and hi 191, reds from 69 to 186 count.
        int lo = rgb(b.getPixel(300, 60))[0], hi = rgb(b.getPixel(20, 60))[0], n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int r = rgb(b.getPixel(x, 60))[0];
            if (r > lo + 4 && r < hi - 4) n++;
        }
        return n;
    }

    @Test
    public void sliderToolsAdjustTheShownPhotoAndApplyCommitsIt() throws Exception {
        // Each row holds a tool index, a slider progress, a label used in the failure message, and
        // a before/after check on the whole bitmaps.
        Object[][] table = {
                {8, 80, "brighter", centres((a, b) -> b[0] > a[0] && b[1] > a[1] && b[2] > a[2])},
                {9, 90, "more contrast", centres((a, b) -> {
                    for (int i = 0; i < 3; i++)
                        if (Math.abs(b[i] - 128) <= Math.abs(a[i] - 128)) return false;
                    return true;
                })},
                {10, 512, "more saturated", centres((a, b) ->
                        b[0] + b[1] + b[2] - 3 * Math.min(b[0], Math.min(b[1], b[2]))
                        > a[0] + a[1] + a[2] - 3 * Math.min(a[0], Math.min(a[1], a[2])))},
                {11, 20, "warmer: red over blue", centres((a, b) -> b[0] - b[2] >= 20)},
                {12, 100, "sharper edge", (BiPredicate<Bitmap, Bitmap>) (a, b) -> edge(b) > edge(a)}};
        for (Object[] row : table) {
            int code = (int) row[0];
            // A fresh editor for each row keeps the previous row's Apply from changing the next
            // row's starting picture.
            Imagemake activity = open();
            Bitmap original = shown(activity.ivImgPhoto);
            activity.ivThumb.get(code).performClick();
            activity.sbContrast.setProgress((int) row[1]);
            // setProgress does not end a touch, so the stop-tracking callback that applies the
            // slider is called by hand.
            activity.onStopTrackingTouch(activity.sbContrast);
            idle();
            Bitmap adjusted = shown(activity.ivImgPhoto);
            @SuppressWarnings("unchecked")
            BiPredicate<Bitmap, Bitmap> check = (BiPredicate<Bitmap, Bitmap>) row[3];
            assertTrue(row[2] + " (tool " + code + ")", check.test(original, adjusted));

            // Apply must commit and keep showing the very bitmap object the preview showed, which
            // assertSame checks by identity.
            activity.btnApply.performClick();
            assertSame("tool " + code + " committed", adjusted, activity.bitmap);
            assertSame("tool " + code + " shown after Apply", adjusted, shown(activity.ivImgPhoto));
        }
    }

    @Test
    public void warmthLeavesThePhotoAloneFrom45To55() throws Exception {
        Imagemake activity = open();
        activity.ivThumb.get(11).performClick();
        Bitmap committed = activity.bitmap;
        // Progress from 45 to 55 must leave Utils.tempbitmap as the committed object. Progress 44
        // and 56 must each produce a new bitmap.
        for (int p : new int[] {45, 50, 55}) {
            activity.setLightenonSeekBar(p);
            assertSame("progress " + p, committed, Utils.tempbitmap);
        }
        activity.setLightenonSeekBar(44);
        Bitmap warm = Utils.tempbitmap;
        assertNotSame(committed, warm);
        activity.setLightenonSeekBar(56);
        assertNotSame(warm, Utils.tempbitmap);
    }

    @Test
    public void effectStripHas21LooksAndATapAppliesOne() throws Exception {
        Imagemake activity = open();
        Bitmap original = shown(activity.ivImgPhoto);
        activity.ivThumb.get(18).performClick();
        idle();
        assertEquals(21, activity.ivThumbEffect.size());
        // Every pair of the 21 thumbnails is compared once (j < i), 210 comparisons, and no two
        // may be pixel-identical.
        for (int i = 0; i < 21; i++)
            for (int j = 0; j < i; j++)
                assertFalse("thumbnails " + j + " and " + i, shown(activity.ivThumbEffect.get(i))
                        .sameAs(shown(activity.ivThumbEffect.get(j))));

        // The applied look must keep the photo's size but change its pixels.
        activity.ivThumbEffect.get(2).performClick();
        Bitmap effected = shown(activity.ivImgPhoto);
        assertEquals(original.getWidth(), effected.getWidth());
        assertEquals(original.getHeight(), effected.getHeight());
        assertFalse(effected.sameAs(original));

        activity.btnApply.performClick();
        assertSame(effected, activity.bitmap);
        assertSame(effected, shown(activity.ivImgPhoto));
    }

    /** A look tapped while the strip is still being built is applied to the whole photo. */
    @Test
    public void effectTappedBeforeTheStripIsDoneCommitsTheFullPhoto() throws Exception {
        Imagemake ed = open();
        // Utils.tempbitmap is set before BClipartPage is built, in the same order openClipart in
        // GeometryToolsTest uses.
        Utils.tempbitmap = photo;
        BClipartPage page = Robolectric.buildActivity(BClipartPage.class).setup().get();
        idle();
        List<Runnable> waiting = new ArrayList<>();
        // From here on, background tasks queue up in waiting, so the test can run them one at a
        // time.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);

        // The committed bitmap must keep the full photo's size, not shrink to a thumbnail's.
        Bitmap before = ed.bitmap;
        tapFirstLookEarly(ed.ivThumb, ed.ivThumbEffect, ed.btnApply, waiting);
        assertEquals(before.getWidth(), ed.bitmap.getWidth());
        assertEquals(before.getHeight(), ed.bitmap.getHeight());
        before = page.bitmap;
        tapFirstLookEarly(page.ivThumb, page.ivThumbEffect, page.btnApply, waiting);
        assertEquals(before.getWidth(), page.bitmap.getWidth());
        assertEquals(before.getHeight(), page.bitmap.getHeight());
    }

    /** Opens Effect, lets the background work run only until the first look shows, taps it, applies. */
    private static void tapFirstLookEarly(List<ImageView> tools, List<ImageView> looks, View apply,
            List<Runnable> waiting) {
        tools.get(18).performClick();
        // Runs one queued task and drains the looper until the first look appears. If the queue
        // empties first, remove(0) throws and the test fails.
        while (looks.isEmpty()) {
            waiting.remove(0).run();
            idle();
        }
        looks.get(0).performClick();
        apply.performClick();
    }

    @Test
    public void blurToolBlursTheBackgroundWiderWithTheSliderAndKeepsThePhoto() throws Exception {
        Imagemake activity = open();
        Bitmap photo = shown(activity.ivImgPhoto);
        // An independent copy serves as the reference, so any change made to the shown photo in
        // place fails sameAs below.
        Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, false);
        int sharp = gradientWidth(photo);
        activity.ivThumb.get(19).performClick();
        SeekBar slider = activity.findViewById(R.id.sbblur);
        int previous = sharp;
        for (int radius : new int[] {5, 15, 25}) {
            slider.setProgress(radius);
            // The blurred picture is read from the background of fl_sub_main, not from the photo
            // view.
            Bitmap back = ((BitmapDrawable) activity.findViewById(R.id.fl_sub_main)
                    .getBackground()).getBitmap();
            int width = gradientWidth(back);
            // Each larger radius must widen the band of in-between reds at the red|blue edge
            // strictly beyond the previous one, starting from the sharp photo.
            assertTrue("radius " + radius + ": " + width + " > " + previous, width > previous);
            previous = width;
        }
        // The unblurred photo has at most 2 in-between pixels, so the widening is caused by the
        // blur.
        assertTrue("sharp edge in the photo: " + sharp, sharp <= 2);
        assertSame(photo, shown(activity.ivImgPhoto));
        assertTrue(photo.sameAs(copy));
    }
}
