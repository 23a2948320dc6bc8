/*
 * Supplies the rows of a list where row i pairs the icon iconResIds[i] with words[i]. getCount
 * uses words.length only, so iconResIds must be at least that long. A row is built once as a
 * horizontal LinearLayout holding an ImageView and then a TextView, and is reused through
 * convertView. getView depends on that child order when it refills a recycled row.
 */
package selfie.beautyplus.b612.com.nj.BitmapUtils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of the crop popup: an icon followed by its word. Row i shows words[i] and iconResIds[i].
 */
public class MyCropListAdapter extends BaseAdapter {
	private final Activity activity;
	private final String[] words;
	private final int[] iconResIds;

	public MyCropListAdapter(Activity activity, String[] words, int[] iconResIds) {
		this.activity = activity;
		this.words = words;
		this.iconResIds = iconResIds;
	}

	@Override
	public int getCount() {
		return words.length;
	}

	@Override
	public Object getItem(int position) {
		return words[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes any convertView is a row that this adapter built.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// Sizes are given in dp and scaled to pixels by density; at density 2 the padding is
			// 16 px and the icon is 64 px square.
			float density = activity.getResources().getDisplayMetrics().density;
			int pad = (int) (8 * density);
			int icon = (int) (32 * density);
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			ImageView iv = new ImageView(activity);
			iv.setLayoutParams(new LinearLayout.LayoutParams(icon, icon));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			row.addView(iv);
			TextView tv = new TextView(activity);
			tv.setPadding(pad, 0, 0, 0);
			row.addView(tv);
		}
		((ImageView) row.getChildAt(0)).setImageResource(iconResIds[position]);
		((TextView) row.getChildAt(1)).setText(words[position]);
		return row;
	}
}
