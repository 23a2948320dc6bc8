package selfie.beautyplus.b612.customViews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.njdev.gesture.GesturePoint;

/**
 * Free-hand crop: Utils.tempbitmap is shown fitted and one finger traces an outline, kept in
 * bitmap coordinates in Utils.mPointBuffer (a new touch starts a new outline). Apply closes the
 * outline and puts what lies inside it, trimmed to its bounds and transparent outside it, in
 * Utils.tempbitmap with RESULT_OK; with fewer than 3 points, or an outline off the image, it does
 * nothing. Back leaves Utils.tempbitmap as it was.
 */
public class FreeCropActivity extends Activity {

    ImageView ivFreeCrop;
    Bitmap shown;                   // the image with the outline drawn on it
    Path outline = new Path();      // in bitmap coordinates
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        Utils.mPointBuffer.clear();
        shown = Bitmap.createBitmap(Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(Math.max(shown.getWidth(), shown.getHeight()) / 100f);
        ivFreeCrop = (ImageView) findViewById(R.id.ivFreeCrop);
        showOutline();
        ivFreeCrop.setImageBitmap(shown);
        ivFreeCrop.setOnTouchListener(onTrace);

        findViewById(R.id.btnFreeCropApply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Path closed = new Path(outline);
                closed.close();
                RectF bounds = new RectF();
                closed.computeBounds(bounds, true);
                Rect r = new Rect();
                bounds.roundOut(r);
                if (Utils.mPointBuffer.size() < 3
                        || !r.intersect(0, 0, shown.getWidth(), shown.getHeight()) || r.isEmpty())
                    return;
                Bitmap cut = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cut);
                canvas.translate(-r.left, -r.top);
                canvas.clipPath(closed);
                canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);
                Utils.tempbitmap = cut;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btnFreeCropBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    OnTouchListener onTrace = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float[] p = toBitmap(shown, v, event);

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Utils.mPointBuffer.clear();
                outline.reset();
                outline.moveTo(p[0], p[1]);
            } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                outline.lineTo(p[0], p[1]);
            } else {
                return true;
            }
            Utils.mPointBuffer.add(new GesturePoint(p[0], p[1]));
            showOutline();
            return true;
        }
    };

    /** The touch in bitmap coordinates: v shows b fit-centre, and the inverse of that fit maps back. */
    static float[] toBitmap(Bitmap b, View v, MotionEvent event) {
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, b.getWidth(), b.getHeight()),
                new RectF(0, 0, v.getWidth(), v.getHeight()), Matrix.ScaleToFit.CENTER);
        Matrix toBitmap = new Matrix();
        fit.invert(toBitmap);
        float[] p = { event.getX(), event.getY() };
        toBitmap.mapPoints(p);
        return p;
    }

    private void showOutline() {
        shown.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(shown);
        canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);
        canvas.drawPath(outline, linePaint);
        ivFreeCrop.invalidate();
    }
}
