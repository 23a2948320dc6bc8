package selfie.beautyplus.b612.com.multitouch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pans (one finger) and pinch-zooms (two fingers, about their midpoint) an ImageView's image
 * matrix. setMatrix gives the starting matrix; the view should use ScaleType.MATRIX.
 */
public class TouchListener implements View.OnTouchListener {
	private final Matrix matrix = new Matrix(), saved = new Matrix();
	private boolean zoom;
	private float startX, startY, midX, midY, startDist;

	public void setMatrix(Matrix m) {
		matrix.set(m);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			saved.set(matrix);
			startX = e.getX();
			startY = e.getY();
			zoom = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = spacing(e);
			if (startDist > 10) {
				saved.set(matrix);
				midX = (e.getX(0) + e.getX(1)) / 2;
				midY = (e.getY(0) + e.getY(1)) / 2;
				zoom = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(saved);
			if (zoom) {
				float scale = spacing(e) / startDist;
				matrix.postScale(scale, scale, midX, midY);
			} else {
				matrix.postTranslate(e.getX() - startX, e.getY() - startY);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Carry on dragging with the finger that stays down.
			int keep = e.getActionIndex() == 0 ? 1 : 0;
			saved.set(matrix);
			startX = e.getX(keep);
			startY = e.getY(keep);
			zoom = false;
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	private static float spacing(MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
