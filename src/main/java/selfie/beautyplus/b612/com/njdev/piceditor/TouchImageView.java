/*
 * Shows an image fitted and centred and leaves panning and pinch-zoom to a TouchListener; fit
 * gives one fit-centre matrix both to the listener and to the view, and each refit discards the
 * zoom and pan made so far.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import selfie.beautyplus.b612.com.multitouch.TouchListener;

/**
 * An ImageView that shows its picture fitted and centred (refitted whenever the picture or the
 * view size changes); one finger pans it and two fingers pinch-zoom it.
 */
public class TouchImageView extends ImageView {
	private final TouchListener touch = new TouchListener();

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(touch);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Waits until layout and a sized drawable; a colour drawable reports -1 and is skipped.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0)
			return;
		Matrix m = new Matrix();
		// A 2000x1000 image in a 1000x1000 view gets scale 0.5 and a 250-pixel top offset.
		m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		touch.setMatrix(m);
		setImageMatrix(m);
	}
}
