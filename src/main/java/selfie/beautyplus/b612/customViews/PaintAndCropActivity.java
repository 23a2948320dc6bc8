package selfie.beautyplus.b612.customViews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
 * Paint-to-keep crop: Utils.tempbitmap is shown fitted and the finger paints over the part to
 * keep with a round brush max(width, height) / 10 bitmap pixels wide; the touched points go to
 * Utils.PointBuffer in bitmap coordinates. Apply puts only the painted part, trimmed to its bounds
 * and transparent elsewhere, in Utils.tempbitmap with RESULT_OK; with nothing painted on the
 * image it does nothing. Back leaves Utils.tempbitmap as it was.
 */
public class PaintAndCropActivity extends Activity {

    ImageView ivPaintCrop;
    Bitmap shown;                   // the image with the painted part tinted
    Path painted = new Path();      // brush strokes in bitmap coordinates
    Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint tint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_crop);
        Utils.PointBuffer.clear();
        shown = Bitmap.createBitmap(Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeWidth(Math.max(shown.getWidth(), shown.getHeight()) / 10f);
        tint = new Paint(brush);
        tint.setColor(0x8000FF00);
        ivPaintCrop = (ImageView) findViewById(R.id.ivPaintCrop);
        showPaint();
        ivPaintCrop.setImageBitmap(shown);
        ivPaintCrop.setOnTouchListener(onPaint);

        findViewById(R.id.btnPaintCropApply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With round ends and joins the brush reaches half its width past the path.
                RectF bounds = new RectF();
                painted.computeBounds(bounds, true);
                bounds.inset(-brush.getStrokeWidth() / 2, -brush.getStrokeWidth() / 2);
                Rect r = new Rect();
                bounds.roundOut(r);
                if (Utils.PointBuffer.isEmpty()
                        || !r.intersect(0, 0, shown.getWidth(), shown.getHeight()))
                    return;
                Bitmap cut = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cut);
                canvas.translate(-r.left, -r.top);
                canvas.drawPath(painted, brush);
                // SRC_IN keeps the image only where the brush has painted.
                Paint keep = new Paint();
                keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(Utils.tempbitmap, 0, 0, keep);
                Utils.tempbitmap = cut;
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btnPaintCropBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    OnTouchListener onPaint = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float[] p = FreeCropActivity.toBitmap(shown, v, event);

            int action = event.getAction();
            // A touch-down alone already paints a round dot.
            if (action == MotionEvent.ACTION_DOWN)
                painted.moveTo(p[0], p[1]);
            else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
                return true;
            painted.lineTo(p[0], p[1]);
            Utils.PointBuffer.add(new GesturePoint(p[0], p[1]));
            showPaint();
            return true;
        }
    };

    private void showPaint() {
        shown.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(shown);
        canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);
        canvas.drawPath(painted, tint);
        ivPaintCrop.invalidate();
    }
}
