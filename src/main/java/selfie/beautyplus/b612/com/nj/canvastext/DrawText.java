package selfie.beautyplus.b612.com.nj.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * Text items drawn over the photo. Each item is one line centred on its (x, y). A tap selects the
 * topmost item under the finger (a tap elsewhere drops the selection and lets the touch through),
 * dragging moves it. The selected item gets a border; the setters act on the selected item only.
 */
public class DrawText extends View {

	/** Text of the selected item ("" when none is selected). */
	public String edval = "";

	private final ArrayList<Item> items = new ArrayList<Item>();
	private Item selected;
	private final Paint border = new Paint();
	private float lastX, lastY;

	private class Item {
		String text = "Text";
		float x, y;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Item() {
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(40 * getResources().getDisplayMetrics().density);
		}

		RectF bounds() {
			float w = paint.measureText(text) / 2, h = (paint.descent() - paint.ascent()) / 2;
			return new RectF(x - w, y - h, x + w, y + h);
		}

		void draw(Canvas canvas) {
			canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	public DrawText(Context context) {
		super(context);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		border.setColor(Color.CYAN);
	}

	private void select(Item item) {
		selected = item;
		edval = item == null ? "" : item.text;
		invalidate();
	}

	/** Adds a new item in the middle of the view and selects it. */
	public void addText() {
		Item item = new Item();
		item.x = getWidth() / 2f;
		item.y = getHeight() / 2f;
		items.add(item);
		select(item);
	}

	public void setTypeText(String text) {
		if (selected == null)
			return;
		selected.text = text;
		select(selected);
	}

	public void removeText() {
		items.remove(selected);
		select(null);
	}

	/** Font index into Utils.arrayString. */
	public void setTextTypeface(int index) {
		if (selected == null)
			return;
		selected.paint.setTypeface(Utils.FileStreamTypeface(getContext(), index));
		invalidate();
	}

	public void setTextColor(int color) {
		if (selected == null)
			return;
		selected.paint.setColor(color);
		invalidate();
	}

	/** Drops the selection, so no border is drawn. */
	public void setNullBorder() {
		select(null);
	}

	/** Drops the border and the old drawing cache, so the next capture has no border. */
	public void refreshViewForDraw() {
		setNullBorder();
		destroyDrawingCache();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Item item : items)
			item.draw(canvas);
		if (selected != null) {
			RectF r = selected.bounds();
			float pad = border.getStrokeWidth() * 3;
			r.inset(-pad, -pad);
			canvas.drawRect(r, border);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Item hit = null;
			for (int i = items.size() - 1; i >= 0 && hit == null; i--)
				if (items.get(i).bounds().contains(x, y))
					hit = items.get(i);
			select(hit);
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null) {
				selected.x += x - lastX;
				selected.y += y - lastY;
				invalidate();
			}
			break;
		}
		lastX = x;
		lastY = y;
		return selected != null;
	}
}
