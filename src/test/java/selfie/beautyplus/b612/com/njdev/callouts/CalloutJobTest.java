/*
 * Drives the callout tool end to end. Imagemake opens BCallOutPage for a result, and the page
 * opens COEditor with request code 7. Robolectric starts no activity itself, so each one is built
 * from the captured intent and its result handed back with receiveResult. The static viewsList and
 * alphaList are cleared first, since static lists outlive the activities. The test then counts
 * bubble and letter colours around the photo's centre. Finally it checks that a second visit's
 * opacity slider leaves the first visit's placed view alone.
 */
package selfie.beautyplus.b612.com.njdev.callouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;


import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.njdev.piceditor.Imagemake;

/** Callout (tool 7): write a text into a bubble, place it over the photo, apply it. */
@RunWith(RobolectricTestRunner.class)
public class CalloutJobTest {

    @Test
    public void typedCalloutIsCommittedIntoThePhoto() throws Exception {
        // AsyncTask work now runs inline on the calling thread, so its results exist before the
        // next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BCallOutPage.viewsList.clear();
        BCallOutPage.alphaList.clear();
        // The photo is 400x300, with red in the top-left quadrant.
        Imagemake editor = AppHost.openEditor(AppHost.quadrants(400, 300));

        ((ViewGroup) AppHost.withText(editor.getWindow().getDecorView(), "Callout").getParent())
                .getChildAt(0).performClick();
        // The Callout tool starts the page for a result, and the same intent is reused to build
        // it.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(BCallOutPage.class.getName(), open.getComponent().getClassName());
        BCallOutPage page = Robolectric.buildActivity(BCallOutPage.class, open).setup().get();

        page.findViewById(R.id.btn_open).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        // btn_open asks COEditor for a bubble under request code 7.
        assertEquals(7, ask.requestCode);
        assertEquals(COEditor.class.getName(), ask.intent.getComponent().getClassName());
        COEditor bubble = Robolectric.buildActivity(COEditor.class, ask.intent).setup().get();
        // Lets the editor's posted setup run before text is typed.
        idle();
        ((EditText) bubble.findViewById(R.id.person_name)).setText("HI");
        idle(); // a frame passes before the finger reaches Done: the text is laid out
        bubble.findViewById(R.id.apply_btnnn).performClick();
        // Done must both finish COEditor and report RESULT_OK.
        assertTrue(bubble.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bubble).getResultCode());

        // The page's result handler gets null data, so the bubble reaches it by some other path
        // than the intent.
        shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle();
        // One child in fl_containercall means exactly one callout is placed.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fl_containercall)).getChildCount());
        page.findViewById(R.id.btn_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Hands the page's OK back to Imagemake, which then shows the committed photo.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, null);
        idle();

        // The callout sits centred: around the centre the photo's four colours give way to the
        // cream bubble (bb0/bubble1.png) with the black letters on it.
        Bitmap shown = ((BitmapDrawable) Imagemake.ivImgPhoto.getDrawable()).getBitmap();
        // The window is 100x60 around the centre, 6000 pixels. A pixel counts as ink when all
        // three channels are under 60.
        int cream = 0, ink = 0;
        for (int y = shown.getHeight() / 2 - 30; y < shown.getHeight() / 2 + 30; y++)
            for (int x = shown.getWidth() / 2 - 50; x < shown.getWidth() / 2 + 50; x++) {
                int c = shown.getPixel(x, y);
                if (near(c, Color.rgb(255, 253, 231))) cream++;
                if (Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60) ink++;
            }
        // Over a third of the window must be bubble cream, and more than 50 pixels must be dark
        // letters.
        assertTrue("bubble pixels " + cream, cream > 2000);
        assertTrue("text pixels " + ink, ink > 50);
        // The corner stays red, so the callout does not cover the whole photo.
        assertTrue(near(Color.RED, shown.getPixel(3, 3)));

        // The next visit starts with no callouts: its slider leaves the last visit's alone.
        View placed = BCallOutPage.viewsList.get(0).mView;
        // The second visit is built from the same intent as a fresh page.
        BCallOutPage again = Robolectric.buildActivity(BCallOutPage.class, open).setup().get();
        SeekBar bar = again.findViewById(R.id.seekBar1call);
        // Simulates a finger dragging the slider to 50.
        again.onStartTrackingTouch(bar);
        bar.setProgress(50);
        again.onStopTrackingTouch(bar);
        // The first visit's bubble keeps full opacity.
        assertEquals(255, placed.getBackground().getAlpha());
    }

    /**
     * Each channel may differ by up to 6, so a pixel close to the wanted colour still counts.
     */
    private static boolean near(int want, int got) {
        return Math.abs(Color.red(want) - Color.red(got)) <= 6
                && Math.abs(Color.green(want) - Color.green(got)) <= 6
                && Math.abs(Color.blue(want) - Color.blue(got)) <= 6;
    }

    /**
     * Runs every task queued on the main looper, including posted layout and results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
