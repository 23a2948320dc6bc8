package selfie.beautyplus.b612.com.drawactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.nj.editorpack.DrawingView;

/**
 * Finger painting on Utils.tempbitmap: the image is shown fitted with a DrawingView over it, and
 * a row of colours (DrawingView.COLORS) and of widths (Utils.mstrokeWidth) set the brush. Apply
 * draws the strokes onto a copy of the image at its own pixel size, puts it in Utils.tempbitmap
 * and returns RESULT_OK; Back leaves Utils.tempbitmap as it was.
 */
public class DrawActivity extends Activity {

    ImageView ivDrawImage;
    DrawingView dv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        ivDrawImage = (ImageView) findViewById(R.id.ivDrawImage);
        ivDrawImage.setImageBitmap(Utils.tempbitmap);

        // Same size and place as ivDrawImage, so both share view coordinates.
        dv = new DrawingView(this, 2);
        ((FrameLayout) findViewById(R.id.flDrawArea)).addView(dv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout llColors = (LinearLayout) findViewById(R.id.llDrawColors);
        for (int i = 0; i < DrawingView.COLORS.length; i++) {
            final int position = i;
            Button b = new Button(this);
            b.setBackgroundColor(DrawingView.COLORS[i]);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dv.setPaintColor(position);
                }
            });
            llColors.addView(b, new LinearLayout.LayoutParams(0, 80, 1));
        }
        LinearLayout llStrokes = (LinearLayout) findViewById(R.id.llDrawStrokes);
        for (int i = 0; i < Utils.mstrokeWidth.length; i++) {
            final int position = i;
            Button b = new Button(this);
            b.setText("" + Utils.mstrokeWidth[i]);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dv.setStroke(position);
                }
            });
            llStrokes.addView(b, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        findViewById(R.id.btnDrawApply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap result = Utils.tempbitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The image is shown fit-centre; the inverse of that fit takes the strokes from
                // view to bitmap coordinates (widths scale with it, as seen on screen).
                Matrix fit = new Matrix();
                fit.setRectToRect(new RectF(0, 0, result.getWidth(), result.getHeight()),
                        new RectF(0, 0, dv.getWidth(), dv.getHeight()), Matrix.ScaleToFit.CENTER);
                Matrix toBitmap = new Matrix();
                fit.invert(toBitmap);
                Canvas canvas = new Canvas(result);
                canvas.concat(toBitmap);
                dv.draw(canvas);
                Utils.tempbitmap = result;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btnDrawBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
