package selfie.beautyplus.b612.com.nj.editorpack;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the focus overlay: one finger drags, two fingers pinch-zoom about their
 * midpoint. The result accumulates in matrix, which the caller applies with setImageMatrix.
 */
public class FocusTouch {
	public static Matrix matrix = new Matrix();

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private static final Matrix savedMatrix = new Matrix();
	private static final PointF start = new PointF();
	private static final PointF mid = new PointF();
	private static float oldDist = 1f;
	private static int mode = NONE;

	/** First finger down: a drag starts from the current matrix. */
	public static void touchstart(View view, MotionEvent event) {
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
		mode = DRAG;
	}

	/** Second finger down: a pinch starts about the midpoint of the two fingers. */
	public static void pointerDown(View view, MotionEvent event) {
		oldDist = spacing(event);
		if (oldDist > 10f) {
			savedMatrix.set(matrix);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			mode = ZOOM;
		}
	}

	/** Moves by the finger's travel since it went down, or scales by the change in finger spacing. */
	public static void touchmove(View view, MotionEvent event) {
		if (mode == DRAG) {
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
		} else if (mode == ZOOM) {
			float newDist = spacing(event);
			if (newDist > 10f) {
				float scale = newDist / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
		}
	}

	/** A finger of a pinch lifts: the gesture ends; a new first-finger down starts the next. */
	public static void pointerup(View view, MotionEvent event) {
		mode = NONE;
	}

	/** Last finger up: the gesture ends. */
	public static void touchup(View view, MotionEvent event) {
		mode = NONE;
	}

	private static float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
