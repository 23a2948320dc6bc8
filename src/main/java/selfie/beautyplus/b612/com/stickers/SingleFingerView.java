package selfie.beautyplus.b612.com.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker over the photo: mView shows the picture as its background, with a margin all round
 * so the push view (a round handle on the picture's bottom-right corner) fits inside. The view
 * sits centred in its FrameLayout parent. Dragging the picture moves the view (translation);
 * dragging the handle rotates and scales it about its centre. Touching either selects this
 * sticker: its handle shows and its siblings' handles hide.
 */
public class SingleFingerView extends FrameLayout {

	public ImageView mView;
	private final ImageView pushView;
	private final int pad;

	// Touch state, in parent coordinates.
	private float downX, downY, startTx, startTy, startAngle, startDist, startRot, startScale;

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pad = (int) (12 * getResources().getDisplayMetrics().density);
		mView = new ImageView(context);
		LayoutParams lp = new LayoutParams(0, 0);
		lp.setMargins(pad, pad, pad, pad);
		addView(mView, lp);
		GradientDrawable handle = new GradientDrawable();
		handle.setShape(GradientDrawable.OVAL);
		handle.setColor(Color.WHITE);
		handle.setStroke(pad / 4, Color.DKGRAY);
		pushView = new ImageView(context);
		pushView.setBackgroundDrawable(handle);
		addView(pushView, new LayoutParams(2 * pad, 2 * pad, Gravity.RIGHT | Gravity.BOTTOM));
		mView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				float[] p = toParent(v, e);
				if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
					select();
					downX = p[0];
					downY = p[1];
					startTx = getTranslationX();
					startTy = getTranslationY();
				} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
					setTranslationX(startTx + p[0] - downX);
					setTranslationY(startTy + p[1] - downY);
				}
				return true;
			}
		});
		pushView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				float[] p = toParent(v, e);
				// The pivot (the view's centre) stays put under rotation and scale.
				float dx = p[0] - (getLeft() + getTranslationX() + getWidth() / 2f);
				float dy = p[1] - (getTop() + getTranslationY() + getHeight() / 2f);
				float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
				float dist = (float) Math.hypot(dx, dy);
				if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
					select();
					startAngle = angle;
					startDist = dist;
					startRot = getRotation();
					startScale = getScaleX();
				} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startDist > 0) {
					float scale = Math.max(0.1f, startScale * dist / startDist);
					setRotation(startRot + angle - startAngle);
					setScaleX(scale);
					setScaleY(scale);
				}
				return true;
			}
		});
	}

	/** Maps the event's point in child v to this view's parent coordinates. */
	private float[] toParent(View v, MotionEvent e) {
		float[] p = { e.getX() + v.getLeft(), e.getY() + v.getTop() };
		getMatrix().mapPoints(p);
		p[0] += getLeft();
		p[1] += getTop();
		return p;
	}

	private void select() {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i) instanceof SingleFingerView)
				((SingleFingerView) parent.getChildAt(i)).hidePushView();
		showPushView();
	}

	/** Shows d as mView's background at d's intrinsic size, and centres this view in its parent. */
	public void setDrawable(Drawable d) {
		mView.setBackgroundDrawable(d);
		LayoutParams lp = (LayoutParams) mView.getLayoutParams();
		lp.width = d.getIntrinsicWidth();
		lp.height = d.getIntrinsicHeight();
		mView.setLayoutParams(lp);
		if (getParent() instanceof FrameLayout)
			setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void showPushView() {
		pushView.setVisibility(VISIBLE);
	}

	public void hidePushView() {
		pushView.setVisibility(INVISIBLE);
	}
}
