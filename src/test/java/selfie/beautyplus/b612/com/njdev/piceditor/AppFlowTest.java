/*
 * Walks the app's screens end to end. It picks a photo on HomePage and opens Imagemake, backs out
 * of a tool panel and then the editor, saves through BClipartPage to DoneImage and shares, then
 * browses, sets a wallpaper, shares and deletes in MyFolderPage and FullScreenViewActivity.
 * Robolectric does not launch started activities here. Each test reads the next started Intent
 * from the shadow, builds the target activity from it, and feeds results back with receiveResult.
 * setUp empties the save folder, clears the Wallpaper shadow's captured bitmap and runs AsyncTasks
 * inline, so tests do not see each other's files.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/** The app's screens joined as a user walks them: home, editor, save, done, my folder. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /** Where Imagemake draws each quadrant of a 400x300 photo fitted into the 320x320 square. */
    private static final int[][] SPOTS = {{80, 100}, {240, 100}, {80, 220}, {240, 220}};
    /**
     * The expected colour for each entry of SPOTS, in the same order, as paired by
     * assertQuadrants.
     */
    private static final int[] COLOURS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};

    /**
     * The folder that saves are expected to land in and that My Folder lists.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "B611 Photo Editor");

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The shadow's field is static and survives between tests, so it is reset here.
        Wallpaper.set = null;
        AppHost.reportGlEs2();
        File[] old = folder.listFiles();
        // Deletes only the files directly inside the folder and ignores each delete result;
        // listFiles is null when the folder does not exist.
        if (old != null) for (File f : old) f.delete();
    }

    @Test
    public void editPhotoFromHomeOpensEditorShowingThePickedPhoto() throws Exception {
        // The photo is written to the cache directory so its file Uri can be returned as the
        // picker's result.
        File photo = AppHost.save(AppHost.quadrants(400, 300),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();
        AppHost.withText(home.getWindow().getDecorView(), "Edit Photo").performClick();

        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        // Either picker action is accepted, as long as it asks for images.
        assertTrue(Intent.ACTION_PICK.equals(ask.getAction())
                || Intent.ACTION_GET_CONTENT.equals(ask.getAction()));
        assertEquals("image/*", ask.getType());
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Imagemake.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Imagemake.class, next).setup();
        idle();
        // The editor shows the photo fitted into a 320 square, and each quadrant colour must match
        // exactly (tolerance 0).
        Bitmap shown = Imagemake.getFrameBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(320, shown.getHeight());
        assertQuadrants(shown, 0);
    }

    @Test
    public void backClosesPanelDiscardingItsChangeThenLeavesForHome() throws Exception {
        Imagemake ed = openEditor();
        View decor = ed.getWindow().getDecorView();
        Bitmap before = AppHost.render(Imagemake.flImgEditor);

        ed.ivThumb.get(8).performClick();
        SeekBar bar = ed.findViewById(R.id.sbContrast);
        bar.setProgress(90);
        ed.onStopTrackingTouch(bar);
        idle();
        Bitmap brightened = AppHost.render(Imagemake.flImgEditor);
        // Spot (80,100) lies in the red quadrant. Brightening must raise green and blue above 60
        // while red stays above 240.
        int p = brightened.getPixel(80, 100);
        assertTrue("brightness did not show: " + Integer.toHexString(p),
                Color.red(p) > 240 && Color.green(p) > 60 && Color.blue(p) > 60);

        // The first back must only close the panel. The contrast panel hides, the thumbnail strip
        // returns, the frame renders as before, tempbitmap matches the committed bitmap, and no
        // screen starts.
        ed.onBackPressed();
        idle();
        assertEquals(View.GONE, decor.findViewById(R.id.llContrast).getVisibility());
        assertEquals(View.VISIBLE, decor.findViewById(R.id.hsThumbImage).getVisibility());
        assertTrue(AppHost.render(Imagemake.flImgEditor).sameAs(before));
        assertTrue(Utils.tempbitmap.sameAs(ed.bitmap));
        assertNull(shadowOf(ed).getNextStartedActivity());
        assertFalse(ed.isFinishing());

        // The second back leaves the editor for HomePage and finishes it.
        ed.onBackPressed();
        Intent home = shadowOf(ed).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue(ed.isFinishing());
    }

    @Test
    public void saveGoesThroughClipartPageToDoneWhichSharesTheSavedJpeg() throws Exception {
        Imagemake ed = openEditor();
        // This button saves onward: the editor finishes and opens BClipartPage.
        ed.findViewById(R.id.btnApply1).performClick();
        assertTrue(ed.isFinishing());
        Intent toClipart = shadowOf(ed).getNextStartedActivity();
        assertEquals(BClipartPage.class.getName(), toClipart.getComponent().getClassName());

        BClipartPage clip = Robolectric.buildActivity(BClipartPage.class, toClipart).setup().get();
        idle();
        Bitmap frame = AppHost.render(BClipartPage.flImgEditor);
        assertQuadrants(frame, 0);
        // The strip above the photo is the blurred photo behind it, captured with the frame.
        int top = frame.getPixel(60, 10);
        // Point (60,10) lies in the band above the photo, which must show the red quadrant's
        // colour blurred, not a plain fill.
        assertTrue(Integer.toHexString(top), Color.red(top) > 150 && Color.blue(top) < 100);

        // Storage that takes no file: the page stays open and nothing else opens.
        folder.delete();
        // A plain file now sits where the folder should be, so no file can be created inside it.
        // The save must then keep the page open and start nothing.
        new FileOutputStream(folder).close();
        clip.findViewById(R.id.btnApply11).performClick();
        assertNull(shadowOf(clip).getNextStartedActivity());
        assertFalse(clip.isFinishing());
        // Removing the plain file lets the next save create the folder.
        folder.delete();

        clip.findViewById(R.id.btnApply11).performClick();
        // Exactly one file must be written, and it must be a .jpg.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Intent toDone = shadowOf(clip).getNextStartedActivity();
        assertEquals(DoneImage.class.getName(), toDone.getComponent().getClassName());

        DoneImage done = Robolectric.buildActivity(DoneImage.class, toDone).setup().get();
        AppHost.withText(done.getWindow().getDecorView(), "Share").performClick();
        // Share wraps an ACTION_SEND in a chooser; its EXTRA_STREAM must point at the saved file.
        Intent chooser = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(saved[0].getAbsolutePath(), new File(stream.getPath()).getAbsolutePath());
        Bitmap jpeg = decode(new File(stream.getPath()));
        assertEquals(320, jpeg.getWidth());
        assertEquals(320, jpeg.getHeight());
        // JPEG compression shifts colours, so each channel may differ by up to 8.
        assertQuadrants(jpeg, 8);
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void myFolderViewsSetsWallpaperSharesAndDeletes() throws Exception {
        // The two files differ in size, so the width of the image shown identifies which one was
        // opened.
        File a = AppHost.save(AppHost.quadrants(200, 100), new File(folder, "a.jpg"));
        File b = AppHost.save(AppHost.quadrants(120, 90), new File(folder, "b.jpg"));
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        AppHost.withText(home.getWindow().getDecorView(), "My Folder").performClick();
        Intent toFolder = shadowOf(home).getNextStartedActivity();
        MyFolderPage page = Robolectric.buildActivity(MyFolderPage.class, toFolder).setup().get();
        idle();
        ListView list = page.findViewById(R.id.lvMyFolder);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppHost.texts(list).contains("b.jpg"));

        // Tapping row 1 must open b.jpg, the 120 px wide image, and store 1 in the static
        // MyFolderPage.pos.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(1, MyFolderPage.pos);
        Intent toFull = shadowOf(page).getNextStartedActivity();
        FullScreenViewActivity full =
                Robolectric.buildActivity(FullScreenViewActivity.class, toFull).setup().get();
        idle();
        Drawable shown = ((ImageView) full.findViewById(R.id.iv_image)).getDrawable();
        assertNotNull("the tapped image is not shown", shown);
        assertEquals(120, shown.getIntrinsicWidth());

        // The shadow captures the bitmap passed to setBitmap, which must be the full 120x90 image.
        full.findViewById(R.id.setwallpaper_creation).performClick();
        Bitmap wall = Wallpaper.set;
        assertNotNull(wall);
        assertEquals(120, wall.getWidth());
        assertEquals(90, wall.getHeight());

        full.findViewById(R.id.share_creation).performClick();
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The file is kept until the confirmation's positive button is pressed. After that only
        // b.jpg is gone, and the screen finishes with RESULT_OK.
        full.findViewById(R.id.delete_creation).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertTrue(b.exists());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        // No ad: the only window besides the screen was the confirmation, no other screen opened.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(full).getNextStartedActivity());
        assertFalse(full.mInterstitialAd.isLoaded());

        // Handing the result back to the list page must reload it down to the remaining file.
        shadowOf(page).receiveResult(toFull, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppHost.texts(list).contains("a.jpg"));
        assertFalse(AppHost.texts(list).contains("b.jpg"));
    }

    @Test
    public void cancelledOrUnreadablePickAndDeclinedDeleteChangeNothing() throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        AppHost.withText(home.getWindow().getDecorView(), "Edit Photo").performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        // Neither a cancelled pick nor a content Uri that resolves to nothing may open the editor
        // or close HomePage.
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nobody/images/7")));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        File a = AppHost.save(AppHost.quadrants(60, 40), new File(folder, "a.jpg"));
        MyFolderPage page = Robolectric.buildActivity(MyFolderPage.class).setup().get();
        // pos is static, so it is set here rather than left at whatever an earlier test stored.
        // The full-screen activity is built directly with position 0.
        MyFolderPage.pos = 0;
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        full.findViewById(R.id.delete_creation).performClick();
        // Pressing the negative button must keep the file, keep the screen open, and leave the
        // list at one entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.exists());
        assertFalse(full.isFinishing());
        assertEquals(1, ((ListView) page.findViewById(R.id.lvMyFolder)).getAdapter().getCount());
    }

    private Imagemake openEditor() throws Exception {
        return AppHost.openEditor(AppHost.quadrants(400, 300));
    }

    /** Decoded from a stream: BitmapFactory.decodeFile needs java.io opened to Robolectric. */
    private static Bitmap decode(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The device's wallpaper service. Robolectric 4.18.1's own ShadowWallpaperManager names
     * android.app.wallpaper.WallpaperDescription (SDK 36), which this SDK 35 host lacks.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so a test can read the last bitmap after the click; setUp clears it.
         */
        static Bitmap set;

        @Implementation
        protected void setBitmap(Bitmap b) {
            set = b;
        }

        @Implementation
        protected void suggestDesiredDimensions(int w, int h) {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each quadrant's colour at its spot, within tol per channel. */
    private static void assertQuadrants(Bitmap b, int tol) {
        // SPOTS are the quadrant centres of a 320x240 fit, (80,60) and so on, moved down 40 px by
        // the band above the photo in the 320x320 square; 60 + 40 gives the 100 used here.
        for (int i = 0; i < 4; i++) {
            int got = b.getPixel(SPOTS[i][0], SPOTS[i][1]);
            int want = COLOURS[i];
            assertTrue("spot " + i + ": " + Integer.toHexString(got),
                    Math.abs(Color.red(got) - Color.red(want)) <= tol
                            && Math.abs(Color.green(got) - Color.green(want)) <= tol
                            && Math.abs(Color.blue(got) - Color.blue(want)) <= tol);
        }
    }
}
