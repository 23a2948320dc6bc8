/*
 * Fills a font chooser from Utils.arrayString. The row position is used as the font index for
 * Utils.FileStreamTypeface, so each name is drawn in its own font, and a click's position selects
 * that same font.
 */
package selfie.beautyplus.b612.com.nj.canvastext;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/** Lists the names of Utils.arrayString, each written in its own font; row position = font index. */
public class fontlistAdapter extends BaseAdapter {
	private final Activity activity;

	public fontlistAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return Utils.arrayString.length;
	}

	@Override
	public Object getItem(int position) {
		return Utils.arrayString[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a new row and loads the typeface from
		// assets again.
		LinearLayout ll = new LinearLayout(activity);
		ll.setBackgroundColor(0xff000000);
		ll.setGravity(Gravity.CENTER);
		TextView tv = new TextView(activity);
		tv.setTypeface(Utils.FileStreamTypeface(activity, position));
		tv.setText(Utils.arrayString[position]);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These 10-unit margins are raw pixels and are not scaled by density.
		lp.setMargins(0, 10, 0, 10);
		ll.addView(tv, lp);
		return ll;
	}
}
