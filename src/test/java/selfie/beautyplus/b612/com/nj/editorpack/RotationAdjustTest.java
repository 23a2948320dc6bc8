package selfie.beautyplus.b612.com.nj.editorpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BiFunction;

import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/** The Orientation tool's turns and mirrors, and the Crop tool's aspect choices. */
@RunWith(RobolectricTestRunner.class)
public class RotationAdjustTest {

    /** Every pixel of out is the source pixel that from(x, y) names, [x, y] of the source. */
    private static void assertMoved(Bitmap src, Bitmap out, int w, int h,
            BiFunction<Integer, Integer, int[]> from) {
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int[] s = from.apply(x, y);
                assertEquals("pixel " + x + "," + y, src.getPixel(s[0], s[1]), out.getPixel(x, y));
            }
    }

    @Test
    public void turnsAndMirrorsMovePixelsExactly() {
        // Quadrants red | blue over green | yellow, 40 wide and 20 high.
        Bitmap src = AppHost.quadrants(40, 20);
        int w = 40, h = 20;
        Utils.tempbitmap = src;
        // Clockwise: the left column (bottom to top) becomes the top row: green | red over yellow | blue.
        assertMoved(src, RotationAdjust.RotateBitmap(1), h, w, (x, y) -> new int[] {y, h - 1 - x});
        // Counter-clockwise: the right column becomes the top row: blue | yellow over red | green.
        assertMoved(src, RotationAdjust.RotateBitmap(2), h, w, (x, y) -> new int[] {w - 1 - y, x});
        RotationAdjust adjust = new RotationAdjust(null);
        // 2 mirrors left-right, 1 top-bottom.
        assertMoved(src, adjust.flipImage(2), w, h, (x, y) -> new int[] {w - 1 - x, y});
        assertMoved(src, adjust.flipImage(1), w, h, (x, y) -> new int[] {x, h - 1 - y});
    }

    private static void drag(CropImageView view, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], i == 0 ? x : toX, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void cropChoiceZeroIsFreeAndEveryOtherFixesItsAspect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        activity.setContentView(view);
        // 8:5, an aspect none of the choices has.
        view.setImageBitmap(AppHost.quadrants(400, 250));
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = Utils.cropArr.length - 1; i >= 0; i--) {
            RotationAdjust.cropView(i, view);
            RectF before = view.getActualCropRect();
            // Drag the crop window's right edge (at its middle) 60 px to the left.
            float right = Edge.RIGHT.getCoordinate();
            drag(view, right - 2, (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2, right - 62);
            RectF after = view.getActualCropRect();
            assertNotEquals(Utils.cropArr[i], before.width(), after.width(), 1f);
            if (i == 0) {
                // Free: the window starts on the photo's aspect and the drag moves only that edge.
                assertEquals(1.6f, before.width() / before.height(), 0.02f);
                assertEquals(before.height(), after.height(), 1f);
                assertNotEquals(before.width() / before.height(), after.width() / after.height(), 0.1f);
            } else {
                String[] wh = Utils.cropArr[i].split(":");
                float aspect = Float.parseFloat(wh[0]) / Float.parseFloat(wh[1]);
                assertEquals(Utils.cropArr[i], aspect, before.width() / before.height(), 0.02f);
                assertEquals(Utils.cropArr[i] + " after a drag", aspect, after.width() / after.height(), 0.02f);
            }
        }
    }
}
