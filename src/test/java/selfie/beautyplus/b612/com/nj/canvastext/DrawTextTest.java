/*
 * Exercises DrawText's text items twice: first on a bare view driven by direct calls and synthetic
 * touches, then inside Imagemake through its buttons and colour dialog. tap and touch pass
 * MotionEvents through dispatchTouchEvent, so the view's own touch handling decides which item is
 * selected. edval is read after each tap as the text of that selection, and an empty string after
 * a miss. The second test compares renderings, so a cancelled colour, a delete or an edit with
 * nothing selected must leave the drawing unchanged.
 */
package selfie.beautyplus.b612.com.nj.canvastext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import selfie.beautyplus.b612.AppHost;
import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.njdev.piceditor.Imagemake;

@RunWith(RobolectricTestRunner.class)
public class DrawTextTest {

    @Test
    public void addEditRemoveActOnTheItemUnderTheFinger() {
        // DrawText needs a Context, and an Activity set up by Robolectric supplies one.
        DrawText dt = new DrawText(Robolectric.buildActivity(Activity.class).setup().get());
        // Without a parent nothing else gives the view a size, so it is measured and laid out at
        // exactly 400x400. The taps at (200, 200) expect a new item there.
        int exactly = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        dt.measure(exactly, exactly);
        dt.layout(0, 0, 400, 400);
        dt.addText();
        dt.setTypeText("A");
        tap(dt, 200, 200);
        touch(dt, MotionEvent.ACTION_MOVE, 200, 80); // drag A up
        // A has been dragged to y 80, so B is added at the centre and each position holds one
        // item.
        dt.addText();
        dt.setTypeText("B");
        assertEquals("B", dt.edval);
        // tap reports whether the down event was taken, which here means an item lies under (200,
        // 80).
        assertTrue(tap(dt, 200, 80));
        assertEquals("A", dt.edval);
        dt.setTypeText("A2");
        tap(dt, 200, 200);
        assertEquals("B", dt.edval); // the edit went to A only
        tap(dt, 200, 80);
        assertEquals("A2", dt.edval);
        // Removal acts on the selected item, A2, and leaves nothing selected.
        dt.removeText();
        assertEquals("", dt.edval);
        // With A gone, nothing at (200, 80) takes the down event.
        assertFalse(tap(dt, 200, 80)); // A is gone
        assertEquals("", dt.edval);
        tap(dt, 200, 200);
        assertEquals("B", dt.edval); // B stays
    }

    @Test
    public void mistakesChangeNothing() throws Exception {
        // openEditor reports GL ES 2.0 and opens Imagemake on a 400x300 photo.
        Imagemake im = AppHost.openEditor(AppHost.quadrants(400, 300));
        View word = AppHost.withText(im.getWindow().getDecorView(), "Text");
        ((ViewGroup) word.getParent()).getChildAt(0).performClick();
        // Runs the work that the click posted to the main looper.
        idle();
        EditText ed = (EditText) im.findViewById(R.id.edText);
        im.findViewById(R.id.btnAddText).performClick();
        ed.setText("Hi");
        im.findViewById(R.id.btnTextDone).performClick();
        idle();
        // The text layer is the first child of llDrawView.
        DrawText dt = (DrawText) ((ViewGroup) im.findViewById(R.id.llDrawView)).getChildAt(0);
        Bitmap shown = AppHost.render(dt);

        // Opens the colour picker, then presses its negative button.
        im.findViewById(R.id.btnColoText).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue("cancel keeps the colour", shown.sameAs(AppHost.render(dt)));

        tap(dt, 5, 5); // off the text: nothing selected
        // Taken after the missed tap, so the comparison starts from the state with nothing
        // selected.
        Bitmap plain = AppHost.render(dt);
        im.findViewById(R.id.btnDeleteText).performClick();
        im.findViewById(R.id.btnEditText).performClick();
        // Edit with no selection puts no text into the field.
        assertEquals("", ed.getText().toString());
        ed.setText("Oops");
        im.findViewById(R.id.btnTextDone).performClick();
        idle();
        assertTrue("delete / edit without selection", plain.sameAs(AppHost.render(dt)));
        // The original text is still at the centre and still selectable.
        tap(dt, dt.getWidth() / 2f, dt.getHeight() / 2f);
        assertEquals("Hi", dt.edval);
    }

    /**
     * The result of the up event is ignored. Only whether the down event was taken is returned.
     */
    private static boolean tap(View v, float x, float y) {
        boolean taken = touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    private static boolean touch(View v, int action, float x, float y) {
        // Down and event times are both 0 and meta state is 0. Each event is recycled once
        // dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = v.dispatchTouchEvent(e);
        e.recycle();
        return taken;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
