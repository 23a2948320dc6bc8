/*
 * Exercises the editor's geometry tools on Imagemake and BClipartPage and checks the committed
 * bitmap's size and the colours at known points. The tools are the crop menu (Crop, Free Hand,
 * Draw), the aspect Crop tool, the Background strip, the Orientation buttons and the clipart Frame
 * screen. Editors open on a 400x300 quadrant photo, read here as red top-left, blue top-right and
 * yellow bottom-right; BClipartPage opens from a 320x240 photo placed in Utils.tempbitmap. A tool
 * that launches a child activity is followed by child(), which builds it from the started intent,
 * and handBack(), which returns its result to the parent. AsyncTasks run inline, and idle() drains
 * posted work.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.util.List;
import java.util.function.Supplier;

import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.njdev.frameactivity.FrameActivity;
import selfie.beautyplus.b612.customViews.FreeCropActivity;
import selfie.beautyplus.b612.customViews.PaintAndCropActivity;

/** Crop menu, Crop, Background and Orientation tools, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class GeometryToolsTest {
    /**
     * Short names for the quadrant colours the asserts expect.
     */
    private static final int R_ = Color.RED, B_ = Color.BLUE, Y_ = Color.YELLOW;

    @Before
    public void host() {
        AppHost.reportGlEs2();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void cropMenuCropFreeHandAndDrawEachCommitASmallerCut() throws Exception {
        // Crop: the in-place panel, tile 1:1, apply.
        Imagemake ed = openImagemake();
        menuItem(ed, "Crop");
        assertEquals(View.VISIBLE, ed.llCrop.getVisibility());
        click(tile(ed.llArr, "1:1"));
        ed.btnApply.performClick();
        idle();
        Bitmap c = ed.bitmap;
        // A 1:1 cut of the 320x240 shown photo is at most 240 wide, square within 2 px, and keeps
        // red in its top-left quarter.
        assertTrue(c.getWidth() <= 240);
        assertEquals(c.getWidth(), c.getHeight(), 2);
        assertEquals(R_, c.getPixel(c.getWidth() / 4, c.getHeight() / 4));

        // Free Hand: trace a triangle over the red quarter; inside is kept, outside is cleared.
        ed = openImagemake();
        menuItem(ed, "Free Hand");
        FreeCropActivity free = child(ed, FreeCropActivity.class);
        // The closed triangle (10,10), (150,10), (150,110) has a 141x101 bounding box. Its
        // top-right corner is inside the shape and stays red, while its bottom-left lies outside
        // and must become transparent.
        trace(free.findViewById(R.id.ivFreeCrop), 320, 240,
                new float[][] {{10, 10}, {150, 10}, {150, 110}, {10, 10}});
        free.findViewById(R.id.btnFreeCropApply).performClick();
        handBack(ed, free);
        c = ed.bitmap;
        assertTrue(c.getWidth() <= 141 && c.getHeight() <= 101);
        assertEquals(R_, c.getPixel(c.getWidth() - 5, 5));
        assertEquals(0, Color.alpha(c.getPixel(5, c.getHeight() - 5)));

        // Draw: one dot on the blue quarter keeps a round patch of blue.
        ed = openImagemake();
        menuItem(ed, "Draw");
        PaintAndCropActivity paint = child(ed, PaintAndCropActivity.class);
        // A single touch at (240,60), the blue quadrant's centre. The kept patch is under 60 px,
        // blue at its centre, and transparent at its corner because the patch is round.
        trace(paint.findViewById(R.id.ivPaintCrop), 320, 240, new float[][] {{240, 60}});
        paint.findViewById(R.id.btnPaintCropApply).performClick();
        handBack(ed, paint);
        c = ed.bitmap;
        assertTrue(c.getWidth() < 60 && c.getHeight() < 60);
        assertEquals(B_, c.getPixel(c.getWidth() / 2, c.getHeight() / 2));
        assertEquals(0, Color.alpha(c.getPixel(0, 0)));
    }

    @Test
    public void cropToolCutsTheFrameSnapshotToTheChosenAspect() throws Exception {
        Imagemake ed = openImagemake();
        ed.ivThumb.get(3).performClick();
        idle();
        click(tile(ed.llArr, "3:4"));
        ed.btnApply.performClick();
        idle();
        Bitmap c = ed.bitmap;
        // The snapshot is the 320x320 frame (photo 320x240 with bands above and below).
        assertTrue(c.getWidth() < 320);
        // The cut must be 3:4 within 0.02 and taller than the photo's 240, so it reaches into the
        // band. Point y = 5 is in the band, not the red quadrant.
        assertEquals(3f / 4f, c.getWidth() / (float) c.getHeight(), 0.02f);
        assertTrue("the band above the photo is part of the cut", c.getHeight() > 240);
        assertNotEquals(R_, c.getPixel(c.getWidth() / 4, 5));
        assertEquals(R_, c.getPixel(c.getWidth() / 4, c.getHeight() / 4 + 10));
        assertEquals(Y_, c.getPixel(c.getWidth() * 3 / 4, c.getHeight() * 3 / 4 - 10));
    }

    @Test
    public void backgroundStripHasOneTilePerAssetAndSetsTheSquare() throws Exception {
        Imagemake ed = openImagemake();
        ed.ivThumb.get(4).performClick();
        idle();
        checkBackgrounds(ed, ed.llBackground, ed.flSubMain);

        BClipartPage page = openClipart();
        page.ivThumb.get(4).performClick();
        idle();
        checkBackgrounds(page, page.llBackground, page.flSubMain);
    }

    @Test
    public void orientationMovesTheQuadrantsOnBothPages() throws Exception {
        Imagemake ed = openImagemake();
        int[] ids = {R.id.btnRotateRight, R.id.btnRotateLeft, R.id.btnFlipHorizantal,
                R.id.btnFlipVertical};
        // A Supplier is passed because each Apply replaces the bitmap field, so it must be read
        // again after every step.
        checkOrientation(ed, ed.ivThumb.get(16), ed.btnApply, ids, () -> ed.bitmap);

        BClipartPage page = openClipart();
        int[] ids2 = {R.id.btnRotateRightt, R.id.btnRotateLeftt, R.id.btnFlipHorizantall,
                R.id.btnFlipVerticall};
        checkOrientation(page, page.ivThumb.get(16), page.btnApply, ids2, () -> page.bitmap);
    }

    @Test
    public void clipartKeepsAFrameFromItsScreenForTheNextTool() throws Exception {
        BClipartPage page = openClipart();
        page.ivThumb.get(17).performClick();
        FrameActivity frames = child(page, FrameActivity.class);
        ViewGroup strip = (ViewGroup) frames.findViewById(R.id.llhh);
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        idle();
        frames.findViewById(R.id.btn_applyy).performClick();
        handBack(page, frames);
        Bitmap framed = Utils.tempbitmap;
        // The frame must cover the top-right corner that was blue.
        assertNotEquals(B_, framed.getPixel(framed.getWidth() - 2, 1));

        page.ivThumb.get(16).performClick();
        idle();
        page.findViewById(R.id.btnFlipHorizantall).performClick();
        page.btnApply.performClick();
        idle();
        Bitmap flipped = page.bitmap;
        int w = framed.getWidth();
        // A horizontal flip of width w maps x to w - 1 - x, so each point of the flipped bitmap
        // must equal its mirror in the framed one; for example x = 1 pairs with w - 2.
        for (int[] p : new int[][] {{1, 1}, {1, 120}, {w - 2, 120}, {160, 1}, {40, 40}})
            assertEquals("at " + p[0] + "," + p[1], framed.getPixel(w - 1 - p[0], p[1]),
                    flipped.getPixel(p[0], p[1]));
    }

    /** Each button from a fresh orientation panel, then apply: corners TL, TR, BL, BR move. */
    private static void checkOrientation(Activity a, View tool, View apply, int[] ids,
            Supplier<Bitmap> committed) {
        // from[k][i] is the index, in the before corners, of the colour that must end up at corner
        // i. A clockwise turn takes TL from BL (2), TR from TL (0), BL from BR (3) and BR from TR
        // (1).
        int[][] from = {
                {2, 0, 3, 1},   // rotate right = clockwise: bottom-left comes to top-left
                {1, 3, 0, 2},   // rotate left
                {1, 0, 3, 2},   // flip horizontal
                {2, 3, 0, 1}};  // flip vertical
        // Each button is applied to the result of the previous one, so before is read again on
        // every pass.
        for (int k = 0; k < ids.length; k++) {
            Bitmap before = committed.get();
            int[] q = corners(before);
            tool.performClick();
            idle();
            a.findViewById(ids[k]).performClick();
            apply.performClick();
            idle();
            Bitmap after = committed.get();
            int[] got = corners(after);
            for (int i = 0; i < 4; i++)
                assertEquals("button " + k + " corner " + i, q[from[k][i]], got[i]);
            // The first two ids are rotations, which swap width and height; the flips keep both.
            boolean turn = k < 2;
            assertEquals(turn ? before.getHeight() : before.getWidth(), after.getWidth());
            assertEquals(turn ? before.getWidth() : before.getHeight(), after.getHeight());
        }
    }

    private static void checkBackgrounds(Activity a, LinearLayout strip, View square)
            throws Exception {
        // The bg asset folder must hold at least two images, and the strip must have one tile per
        // asset.
        String[] names = a.getAssets().list("bg");
        assertTrue(names.length >= 2);
        assertEquals(names.length, strip.getChildCount());
        for (int i = 0; i < names.length; i++) {
            ((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
            Bitmap shown = ((BitmapDrawable) square.getBackground()).getBitmap();
            Bitmap asset;
            try (InputStream in = a.getAssets().open("bg/" + names[i])) {
                asset = BitmapFactory.decodeStream(in);
            }
            // The square's centre pixel must be within 10 per channel of the asset's centre, which
            // allows for scaling.
            int got = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            int want = asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2);
            assertTrue(names[i] + ": " + Integer.toHexString(got) + " vs "
                    + Integer.toHexString(want), near(got, want));
        }
    }

    private Imagemake openImagemake() throws Exception {
        return AppHost.openEditor(AppHost.quadrants(400, 300));
    }

    private BClipartPage openClipart() {
        // The page starts from this shared bitmap, so it is set before the page is built.
        Utils.tempbitmap = AppHost.quadrants(320, 240);
        BClipartPage page = Robolectric.buildActivity(BClipartPage.class).setup().get();
        idle();
        return page;
    }

    /** Opens the crop menu (tool 0) and picks the row with the given word. */
    private static void menuItem(Imagemake ed, String word) {
        ed.ivThumb.get(0).performClick();
        idle();
        // The popup's content view holds the ListView as its first child, and rows are matched by
        // their trimmed text.
        ListView list = (ListView) ((ViewGroup) ed.popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (word.equals(list.getAdapter().getItem(i).toString().trim())) {
                // getView builds a row view for the click, since the row may not be laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        throw new AssertionError("no menu row " + word);
    }

    private static View tile(List<LinearLayout> tiles, String word) {
        // Returns the first tile that contains the word; AppHost.withText gives null when the tile
        // lacks it.
        for (LinearLayout t : tiles)
            if (AppHost.withText(t, word) != null) return t;
        throw new AssertionError("no tile " + word);
    }

    private static <T extends Activity> T child(Activity parent, Class<T> cls) {
        // Only an activity started for a result is found here, and it must be of the expected
        // class.
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T child = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return child;
    }

    private static void handBack(Activity parent, Activity child) {
        ShadowActivity sc = shadowOf(child);
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, sc.getResultCode());
        // Delivers the child's result code and data to the parent against the child's own intent,
        // as the returning activity would.
        shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
        idle();
    }

    /** One finger through the given bitmap points, mapped fit-centre into the view. */
    private static void trace(View v, int bw, int bh, float[][] pts) {
        // Maps bitmap coordinates into the view. For example, 320x240 into a 640x640 view scales
        // by 2 and shifts y by 80, so (10,10) lands at (20,100).
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, bw, bh), new RectF(0, 0, v.getWidth(), v.getHeight()),
                Matrix.ScaleToFit.CENTER);
        long t = SystemClock.uptimeMillis();
        // Sends pts.length + 1 events 10 ms apart: DOWN at the first point, MOVE through the rest,
        // and UP at the last point again. A single point gives DOWN and UP at the same place.
        for (int i = 0; i <= pts.length; i++) {
            float[] p = pts[Math.min(i, pts.length - 1)].clone();
            fit.mapPoints(p);
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == pts.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, p[0], p[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static int[] corners(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // Samples the quarter points in the order TL, TR, BL, BR, which is the order
        // checkOrientation's table uses.
        return new int[] {b.getPixel(w / 4, h / 4), b.getPixel(3 * w / 4, h / 4),
                b.getPixel(w / 4, 3 * h / 4), b.getPixel(3 * w / 4, 3 * h / 4)};
    }

    private static boolean near(int a, int b) {
        // Compares colour channels only, with a tolerance under 10; alpha is ignored.
        return Math.abs(Color.red(a) - Color.red(b)) < 10
                && Math.abs(Color.green(a) - Color.green(b)) < 10
                && Math.abs(Color.blue(a) - Color.blue(b)) < 10;
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
