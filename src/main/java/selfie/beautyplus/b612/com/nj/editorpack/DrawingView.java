package selfie.beautyplus.b612.com.nj.editorpack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * Paints finger strokes in view coordinates. Each stroke keeps the colour and width chosen when
 * it began; the width is Utils.mstrokeWidth[position] and the colour COLORS[position].
 */
public class DrawingView extends View {

    /** The colour choices setPaintColor picks from; the first is the starting colour. */
    public static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.WHITE, Color.BLACK };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Paint> paints = new ArrayList<Paint>();
    private Path path;

    public DrawingView(Context context, int strokePosition) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(COLORS[0]);
        setStroke(strokePosition);
    }

    /** Width of the next strokes: Utils.mstrokeWidth[position]. */
    public void setStroke(int position) {
        paint.setStrokeWidth(Utils.mstrokeWidth[position]);
    }

    /** Colour of the next strokes: COLORS[position]. */
    public void setPaintColor(int position) {
        paint.setColor(COLORS[position]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++)
            canvas.drawPath(paths.get(i), paints.get(i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(new Paint(paint));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (path != null)
                    path.lineTo(x, y);
                break;
        }
        invalidate();
        return true;
    }
}
