/*
 * Covers sticker placement from the editor's Stickers tile to the committed photo, the pack grid
 * that returns a single sticker, and the per-sticker opacity slider. MultiStickersActivity keeps
 * its placed views, their alphas and the selected index in static fields, and StickerGridActivity
 * returns its choice through the static bmp. These statics therefore carry state between screens
 * and tests and are reset before each test. Asset listings are rewritten before each pack is
 * opened so that the screen sees folder names.
 */
package selfie.beautyplus.b612.com.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.TreeSet;

import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.njdev.piceditor.Imagemake;

/** Stickers (tool 5): pick a sticker from a pack, place it over the photo, apply it. */
@RunWith(RobolectricTestRunner.class)
public class StickerJobsTest {
    /** Centre colour of assets stickers/pack1/s1.png (a red circle on transparency). */
    private static final int PACK1_S1 = Color.rgb(229, 57, 53);

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so loading is complete when the triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These lists and the index are static; clearing them stops stickers from an earlier test
        // from being counted or faded here.
        MultiStickersActivity.viewsList.clear();
        MultiStickersActivity.alphaList.clear();
        MultiStickersActivity.selectedPos = 0;
    }

    @Test
    public void stickerPickedInPackIsCommittedIntoThePhoto() throws Exception {
        Imagemake editor = startEditor();
        // Finds the tile by its label rather than by an index, and checks that it starts the
        // sticker screen.
        Intent open = tapTool(editor, "Stickers");
        assertEquals(MultiStickersActivity.class.getName(), open.getComponent().getClassName());

        MultiStickersActivity page = Robolectric.buildActivity(MultiStickersActivity.class, open)
                .setup().get();
        pickSticker(page, 0);
        page.findViewById(R.id.btn_apply).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Delivers the sticker screen's result to the editor with the same intent; the idle that
        // follows lets the editor apply it.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, null);
        idle();

        // The editor's photo view is static, so the committed image is read from it directly.
        Bitmap shown = ((BitmapDrawable) Imagemake.ivImgPhoto.getDrawable()).getBitmap();
        int cx = shown.getWidth() / 2, cy = shown.getHeight() / 2;
        // The sticker sits centred, over all four quadrants of the photo; the corners stay photo.
        for (int[] d : new int[][] {{0, 0}, {-30, -30}, {30, -30}, {-30, 30}, {30, 30}})
            assertColour(PACK1_S1, shown.getPixel(cx + d[0], cy + d[1]));
        assertColour(Color.RED, shown.getPixel(3, 3));
        assertColour(Color.YELLOW, shown.getPixel(shown.getWidth() - 3, shown.getHeight() - 3));
    }

    @Test
    public void stickerGridReturnsTheChosenAssetOfItsFolder() throws Exception {
        StickerGridActivity grid = Robolectric.buildActivity(StickerGridActivity.class,
                new Intent().putExtra("folderName", "pack2")).setup().get();
        // Cleared before the click, so a bitmap left over from an earlier pick cannot pass the
        // checks below.
        StickerGridActivity.bmp = null;
        clickItem((GridView) grid.findViewById(R.id.gridView1), 1);

        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Bitmap asset = BitmapFactory.decodeStream(grid.getAssets().open("stickers/pack2/s2.png"));
        Bitmap got = StickerGridActivity.bmp;
        assertEquals(150, got.getWidth());
        assertEquals(150, got.getHeight());
        // The returned bitmap must match the decoded asset pixel for pixel, not just in size.
        assertTrue(got.sameAs(asset));
        assertColour(Color.rgb(142, 36, 170), got.getPixel(75, 75));
        assertEquals(0, Color.alpha(got.getPixel(0, 0)));
    }

    /** The opacity slider fades only the selected (newest) sticker, and applying keeps that fade. */
    @Test
    public void opacitySliderFadesTheSelectedSticker() throws Exception {
        startEditor();
        MultiStickersActivity page = Robolectric.buildActivity(MultiStickersActivity.class)
                .setup().get();
        // Places s2 first and s1 second, so index 1 of the lists is the newest sticker, the one
        // the slider targets.
        pickSticker(page, 1);
        pickSticker(page, 0);
        SeekBar bar = page.findViewById(R.id.seekBar1);
        // setProgress alone does not fire the tracking callbacks, so they are called directly
        // around it, the way a drag would call them.
        page.onStartTrackingTouch(bar);
        bar.setProgress(100);
        page.onStopTrackingTouch(bar);

        assertEquals(255, MultiStickersActivity.viewsList.get(0).mView.getBackground().getAlpha());
        assertEquals(100, MultiStickersActivity.viewsList.get(1).mView.getBackground().getAlpha());
        assertEquals(100, (int) MultiStickersActivity.alphaList.get(1));
        page.findViewById(R.id.btn_apply).performClick();
        Bitmap out = Utils.tempbitmap;
        // Both sit centred: red s1 at 100/255 over the opaque green s2 placed first.
        float a = 100 / 255f;
        int under = Color.rgb(67, 160, 71);
        // Blends each channel as a*over + (1-a)*under with a = 100/255. For example, red is
        // 0.392*229 + 0.608*67 ≈ 131, and the whole colour is about rgb(131,120,64).
        int blend = Color.rgb(Math.round(a * 229 + (1 - a) * Color.red(under)),
                Math.round(a * 57 + (1 - a) * Color.green(under)),
                Math.round(a * 53 + (1 - a) * Color.blue(under)));
        assertColour(blend, out.getPixel(out.getWidth() / 2 + 20, out.getHeight() / 2 + 20));

        // The next visit starts with no stickers: its slider leaves the last visit's alone.
        ImageView faded = MultiStickersActivity.viewsList.get(1).mView;
        MultiStickersActivity again = Robolectric.buildActivity(MultiStickersActivity.class)
                .setup().get();
        SeekBar next = again.findViewById(R.id.seekBar1);
        again.onStartTrackingTouch(next);
        next.setProgress(30);
        again.onStopTrackingTouch(next);
        assertEquals(100, faded.getBackground().getAlpha());
    }

    private static Imagemake startEditor() throws Exception {
        return AppHost.openEditor(AppHost.quadrants(400, 300));
    }

    /** Clicks the icon of the tool tile labelled word; returns the screen it starts. */
    private static Intent tapTool(Activity editor, String word) {
        // The tile is the parent of the labelled text view, and its first child is the icon that
        // takes the click.
        ViewGroup tile = (ViewGroup) AppHost.withText(editor.getWindow().getDecorView(), word)
                .getParent();
        tile.getChildAt(0).performClick();
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** Opens Pack 1 and clicks its grid cell at position. */
    private static void pickSticker(MultiStickersActivity page, int position) throws IOException {
        listPacksAsADevice(page);
        // The view ll1 opens Pack 1; the assertion then checks that the grid lists its three
        // stickers.
        page.findViewById(R.id.ll1).performClick();
        GridView gv = page.findViewById(R.id.gridView1);
        assertEquals("stickers listed in Pack 1", 3, gv.getCount());
        clickItem(gv, position);
    }

    /**
     * Host fix: Robolectric lists every file below an asset folder ("pack1/s1.png") where a device
     * lists the folder's own entries ("pack1"), so the screen gets the device's listing.
     */
    private static void listPacksAsADevice(MultiStickersActivity page) throws IOException {
        TreeSet<String> packs = new TreeSet<>();
        for (String name : page.getAssets().list("stickers"))
            packs.add(name.split("/")[0]);
        page.folders = packs.toArray(new String[0]);
    }

    private static void clickItem(GridView gv, int position) {
        // Idles first so the grid has laid out its cells before getChildAt reads one; this relies
        // on the grid being scrolled to the top, so that the child index equals the item position.
        idle();
        gv.performItemClick(gv.getChildAt(position), position, gv.getItemIdAtPosition(position));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertColour(int want, int got) {
        String msg = String.format("want #%08x got #%08x", want, got);
        // Compares RGB only, within 6 per channel, and ignores alpha.
        assertTrue(msg, Math.abs(Color.red(want) - Color.red(got)) <= 6
                && Math.abs(Color.green(want) - Color.green(got)) <= 6
                && Math.abs(Color.blue(want) - Color.blue(got)) <= 6);
    }
}
