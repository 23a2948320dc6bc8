// Small replacement for yuku.ambilwarna.AmbilWarnaDialog (the AmbilWarna colour picker library),
// not the library itself: written from its callers in this project. An AlertDialog with a
// preview swatch and hue, saturation and value SeekBars; the colour's alpha is kept.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker dialog. It starts on the given colour; "OK" hands the chosen colour to
 * {@link OnAmbilWarnaListener#onOk}, "Cancel" or cancelling the dialog calls
 * {@link OnAmbilWarnaListener#onCancel}. The bars are hue 0..360 and saturation and value
 * 0..100 (percent), with content descriptions "hue", "saturation" and "value".
 */
public class AmbilWarnaDialog {

    /** Told of the outcome of the dialog. */
    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);

        void onCancel(AmbilWarnaDialog dialog);
    }

    private final AlertDialog dialog;
    private final View swatch;
    private final float[] hsv = new float[3];
    private final int alpha;
    private int color;

    public AmbilWarnaDialog(Context context, int initialColor, final OnAmbilWarnaListener listener) {
        color = initialColor;
        alpha = Color.alpha(initialColor);
        Color.colorToHSV(initialColor, hsv);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        swatch = new View(context);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (64 * density)));

        // Each bar sets one HSV component; the others keep their exact values.
        layout.addView(bar(context, "hue", 360, hsv[0], 0, 1f));
        layout.addView(bar(context, "saturation", 100, hsv[1] * 100, 1, 0.01f));
        layout.addView(bar(context, "value", 100, hsv[2] * 100, 2, 0.01f));

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", (d, which) -> listener.onOk(this, color))
                .setNegativeButton("Cancel", (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    /** A SeekBar for HSV component {@code index}, whose value is progress * scale. */
    private SeekBar bar(Context context, String name, int max, float start, final int index,
                        final float scale) {
        SeekBar bar = new SeekBar(context);
        bar.setContentDescription(name);
        bar.setMax(max);
        bar.setProgress(Math.round(start));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[index] = progress * scale;
                color = Color.HSVToColor(alpha, hsv);
                swatch.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    public void show() {
        dialog.show();
    }
}
