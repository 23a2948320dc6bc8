package selfie.beautyplus.b612.customViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * The free-hand crop keeps what the traced outline encloses; the paint crop keeps what was painted.
 * The photo is 200x200 quadrants: red | blue over green | yellow.
 */
@RunWith(RobolectricTestRunner.class)
public class CropOutlineTest {

    private static <T extends Activity> T start(Class<T> cls) {
        Utils.tempbitmap = AppHost.quadrants(200, 200);
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** One finger through the given bitmap points on a view that shows Utils.tempbitmap fit-centre. */
    private static void trace(View view, float... bitmapXY) {
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight()),
                new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        float[] p = bitmapXY.clone();
        fit.mapPoints(p);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < p.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == p.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, p[i], p[i + 1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void assertUnchanged(Activity activity, Bitmap before) {
        assertSame(before, Utils.tempbitmap);
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private static void assertKept(Activity activity, int w, int h) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The bounds, give or take the pixel that rounding out may add.
        assertEquals(w, Utils.tempbitmap.getWidth(), 1);
        assertEquals(h, Utils.tempbitmap.getHeight(), 1);
    }

    @Test
    public void freeHandKeepsWhatTheOutlineEncloses() {
        FreeCropActivity activity = start(FreeCropActivity.class);
        View image = activity.findViewById(R.id.ivFreeCrop);
        Bitmap before = Utils.tempbitmap;

        // Two points are no outline: Apply does nothing.
        trace(image, 20, 20, 180, 20);
        activity.findViewById(R.id.btnFreeCropApply).performClick();
        assertUnchanged(activity, before);

        // A new touch starts over: the triangle (20,20) (180,20) (20,180), closed by Apply.
        trace(image, 20, 20, 100, 20, 180, 20, 100, 100, 20, 180);
        activity.findViewById(R.id.btnFreeCropApply).performClick();
        assertKept(activity, 160, 160);
        Bitmap cut = Utils.tempbitmap;
        // Inside the outline: the photo, offset by the bounds' corner (20,20).
        assertEquals(Color.RED, cut.getPixel(40, 40));
        assertEquals(Color.BLUE, cut.getPixel(110, 20));
        assertEquals(Color.GREEN, cut.getPixel(20, 110));
        // Inside the bounds, beyond the slanted side (the photo is yellow there): see-through.
        assertEquals(0, Color.alpha(cut.getPixel(140, 140)));
        assertEquals(0, Color.alpha(cut.getPixel(100, 100)));
    }

    @Test
    public void paintKeepsOnlyThePaintedPart() {
        PaintAndCropActivity activity = start(PaintAndCropActivity.class);
        View image = activity.findViewById(R.id.ivPaintCrop);
        Bitmap before = Utils.tempbitmap;

        // Nothing painted: Apply does nothing.
        activity.findViewById(R.id.btnPaintCropApply).performClick();
        assertUnchanged(activity, before);

        // An L stroke (40,40) -> (160,40) -> (160,160) with the 20 px brush (200 / 10).
        trace(image, 40, 40, 100, 40, 160, 40, 160, 100, 160, 160);
        activity.findViewById(R.id.btnPaintCropApply).performClick();
        // Bounds: the stroke plus half the brush, (30,30) to (170,170).
        assertKept(activity, 140, 140);
        Bitmap cut = Utils.tempbitmap;
        assertEquals(Color.RED, cut.getPixel(30, 10));
        assertEquals(Color.BLUE, cut.getPixel(110, 10));
        assertEquals(Color.YELLOW, cut.getPixel(130, 120));
        // Unpainted inside the bounds (green and red in the photo): see-through.
        assertEquals(0, Color.alpha(cut.getPixel(30, 100)));
        assertEquals(0, Color.alpha(cut.getPixel(60, 60)));
    }
}
