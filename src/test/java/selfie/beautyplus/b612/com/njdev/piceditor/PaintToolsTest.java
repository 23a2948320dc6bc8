/*
 * Drives the photo editor's Draw, Text, Mask and Frame tools through their own buttons, touches
 * and dialogs on a 320x240 quadrant photo, then checks the pixels of the committed bitmap. Draw,
 * Mask and Frame open a separate screen for a result; the test builds that screen from the
 * captured intent and hands RESULT_OK back to the editor with receiveResult. Text is worked inside
 * the editor itself. Every check runs on im.bitmap or on the static frame bitmap after Apply.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;


import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.drawactivity.DrawActivity;
import selfie.beautyplus.b612.com.nj.mask.MaskActivity;
import selfie.beautyplus.b612.com.njdev.frameactivity.FrameActivity;

/** Draw, Text, Mask and Frame tools of Imagemake, each from its tile to the committed image. */
@RunWith(RobolectricTestRunner.class)
public class PaintToolsTest {
    private Imagemake im;

    @Before
    public void start() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so background loading ends inside the
        // click that starts it rather than waiting in a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        im = AppHost.openEditor(AppHost.quadrants(400, 300));
    }

    @Test
    public void drawPutsTheStrokeInThePickedColour() {
        // Tile 13 starts the draw screen for a result; the captured intent is fed back unchanged
        // at receiveResult so the editor takes it as that tool's answer.
        im.ivThumb.get(13).performClick();
        Intent in = shadowOf(im).getNextStartedActivityForResult().intent;
        DrawActivity da = Robolectric.buildActivity(DrawActivity.class, in).setup().get();
        idle();
        View dv = ((FrameLayout) da.findViewById(R.id.flDrawArea)).getChildAt(1);
        ((ViewGroup) da.findViewById(R.id.llDrawColors)).getChildAt(4).performClick(); // white
        Matrix fit = new Matrix();
        // Maps the photo's 320x240 pixel coordinates to the drawing view, fit-centre. For example,
        // a 640x360 view scales by 1.5 and shifts x by 80, so (20,60) becomes (110,90).
        fit.setRectToRect(new RectF(0, 0, 320, 240), new RectF(0, 0, dv.getWidth(), dv.getHeight()),
                Matrix.ScaleToFit.CENTER);
        float[] p = {20, 60, 160, 60, 300, 60};
        fit.mapPoints(p);
        touch(dv, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(dv, MotionEvent.ACTION_MOVE, p[2], p[3]);
        touch(dv, MotionEvent.ACTION_UP, p[4], p[5]);
        da.findViewById(R.id.btnDrawApply).performClick();
        // Apply must finish the draw screen; the editor only commits once RESULT_OK arrives on the
        // next line.
        assertTrue(da.isFinishing());
        shadowOf(im).receiveResult(in, Activity.RESULT_OK, null);

        Bitmap out = im.bitmap;
        assertEquals(320, out.getWidth());
        assertEquals(240, out.getHeight());
        // Samples from 30 to 290 stay 10 px inside the stroke's ends at 20 and 300, so a rounded
        // or square stroke end does not change the outcome.
        for (int x = 30; x <= 290; x += 10)
            assertEquals("x=" + x, Color.WHITE, out.getPixel(x, 60));
        // Forty rows below the stroke the photo is untouched: its left half is red and its right
        // half is blue.
        assertEquals(Color.RED, out.getPixel(30, 100));
        assertEquals(Color.BLUE, out.getPixel(290, 100));
    }

    @Test
    public void textIsWrittenEditedInFontAndColourWithoutBorder() {
        im.ivThumb.get(14).performClick();
        idle();
        EditText ed = (EditText) im.findViewById(R.id.edText);
        im.findViewById(R.id.btnAddText).performClick();
        // The edit button must bring back the text that was last confirmed, here "I".
        ed.setText("I");
        im.findViewById(R.id.btnTextDone).performClick();
        im.findViewById(R.id.btnEditText).performClick();
        assertEquals("I", ed.getText().toString());
        ed.setText("WWWWW");
        im.findViewById(R.id.btnTextDone).performClick();
        im.findViewById(R.id.btnFontText).performClick();
        ListView fonts = (ListView) im.findViewById(R.id.lvTextFont);
        // Passes position 1 and id 1 for the second font row, as a tap on that row would.
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        im.findViewById(R.id.btnColoText).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Positive accepts whatever colour the picker already shows, so no colour is chosen by
        // hand.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // While the text is being edited, the cyan selection border is part of the on-screen
        // picture; after Apply the committed bitmap must hold none of it, even at tolerance 60.
        assertTrue("selected item shows its border", count(AppHost.render(im.pictureView), Color.CYAN) > 0);
        im.findViewById(R.id.btnApply).performClick();

        Bitmap out = im.bitmap;
        assertEquals(0, count(out, Color.CYAN));
        // Blue (the picker's colour) over the red/green left half can only be the text; its
        // reach to the left shows the edited five-letter word, not the added "I".
        int left = out.getWidth(), blue = 0;
        for (int y = 0; y < out.getHeight(); y++)
            for (int x = 0; x < out.getWidth() / 2; x++)
                if (near(out.getPixel(x, y), Color.BLUE, 10)) {
                    blue++;
                    left = Math.min(left, x);
                }
        assertTrue("blue text pixels: " + blue, blue > 100);
        assertTrue("text reaches x=" + left, left < 110);
    }

    @Test
    public void textApplyTwiceKeepsThePhotoCentredInTheSquare() {
        // Applies text twice in a row, so that an offset added on each pass would build up and
        // show.
        for (int i = 0; i < 2; i++) {
            im.ivThumb.get(14).performClick();
            idle();
            im.findViewById(R.id.btnAddText).performClick();
            ((EditText) im.findViewById(R.id.edText)).setText("Hi");
            im.findViewById(R.id.btnTextDone).performClick();
            im.findViewById(R.id.btnApply).performClick();
            idle();
        }
        // The 320x240 photo stays at rows 40..279 of the 320x320 frame, all four quadrants whole.
        Bitmap frame = Imagemake.getFrameBitmap();
        // Each spot's expected colour is want[k % 2 + (k < 4 ? 0 : 2)]. For example, k=5 at
        // (300,170) is frame row 170, photo row 130, in the lower half, so 1 + 2 = 3 gives yellow.
        // Rows 41 and 278 sit just inside the photo's edges at 40 and 279.
        int[][] spots = {{20, 41}, {300, 41}, {20, 150}, {300, 150}, {20, 170}, {300, 170},
                {20, 278}, {300, 278}};
        int[] want = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int k = 0; k < spots.length; k++)
            assertEquals("at " + spots[k][0] + "," + spots[k][1], want[k % 2 + (k < 4 ? 0 : 2)],
                    frame.getPixel(spots[k][0], spots[k][1]));
    }

    @Test
    public void maskIsBlendedAtTheSliderAlpha() throws Exception {
        // Inside the bokeh shape in each quadrant, and two clear corners.
        int[][] pts = {{120, 90}, {200, 90}, {120, 150}, {200, 150}, {10, 10}, {310, 230}};
        // Tool 15 uses the "bokeh" asset folder. The points are chosen so that both the blended
        // and the untouched cases get checked.
        overlay(15, MaskActivity.class, R.id.llh00, R.id.iv_mask, R.id.btn_apply00, "bokeh", pts);
    }

    @Test
    public void frameBorderShowsAtTheImageEdges() throws Exception {
        int[][] pts = {{1, 1}, {160, 1}, {1, 120}, {318, 120}, {160, 238}, {318, 238}, {100, 80}};
        overlay(17, FrameActivity.class, R.id.llhh, R.id.iv_maskk, R.id.btn_applyy, "Frame", pts);
    }

    /** Opens the tool, picks the second tile of its strip, applies; the overlay shows at 200/255. */
    private void overlay(int code, Class<? extends Activity> cls, int stripId, int overlayId,
                         int applyId, String assets, int[][] pts) throws Exception {
        // The photo from before the tool is kept, so each expected colour is mixed from the pixels
        // the overlay was laid over.
        Bitmap photo = im.bitmap;
        im.ivThumb.get(code).performClick();
        Intent in = shadowOf(im).getNextStartedActivityForResult().intent;
        Activity a = Robolectric.buildActivity(cls, in).setup().get();
        idle();
        ViewGroup strip = (ViewGroup) a.findViewById(stripId);
        // The strip has one tile per file in the tool's asset folder.
        assertEquals(a.getAssets().list(assets).length, strip.getChildCount());
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        idle();
        ImageView ov = (ImageView) a.findViewById(overlayId);
        assertEquals(200, ov.getImageAlpha());
        Bitmap mask = ((BitmapDrawable) ov.getDrawable()).getBitmap();
        a.findViewById(applyId).performClick();
        shadowOf(im).receiveResult(in, Activity.RESULT_OK, null);

        Bitmap out = im.bitmap;
        assertEquals(320, out.getWidth());
        assertEquals(240, out.getHeight());
        for (int[] p : pts) {
            // Scales the photo point into the overlay bitmap's own size. For example, with a
            // 640-wide overlay, x=310 reads column 310*640/320 = 620.
            int o = mask.getPixel(p[0] * mask.getWidth() / 320, p[1] * mask.getHeight() / 240);
            // The overlay pixel's own alpha times the view's 200/255. For example, an opaque pixel
            // gives k≈0.784, so a photo channel of 255 under an overlay channel of 0 becomes
            // round(255*0.216) = 55, while a clear pixel gives k=0 and leaves the photo as it was.
            float k = Color.alpha(o) / 255f * 200 / 255f;
            int c = photo.getPixel(p[0], p[1]);
            int want = Color.rgb(mix(Color.red(c), Color.red(o), k),
                    mix(Color.green(c), Color.green(o), k), mix(Color.blue(c), Color.blue(o), k));
            assertTrue(String.format("at %d,%d want %08x got %08x (overlay %08x)", p[0], p[1],
                    want, out.getPixel(p[0], p[1]), o), near(out.getPixel(p[0], p[1]), want, 8));
        }
    }

    private static int mix(int under, int over, float k) {
        return Math.round(under * (1 - k) + over * k);
    }

    private static boolean near(int c, int want, int tol) {
        // Also requires alpha above 200, so a see-through pixel never counts as a match, whatever
        // its RGB.
        return Math.abs(Color.red(c) - Color.red(want)) <= tol
                && Math.abs(Color.green(c) - Color.green(want)) <= tol
                && Math.abs(Color.blue(c) - Color.blue(want)) <= tol && Color.alpha(c) > 200;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (near(b.getPixel(x, y), color, 60)) n++;
        return n;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0 and the meta state is none; only the action and
        // position matter to the views under test.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, including work queued by clicks and by
        // setup.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
