package selfie.beautyplus.b612.com.nj.editorpack;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

/**
 * Builds the tiles of the editors' horizontal strips: tool tiles (icon above its word) and crop
 * aspect tiles (a word). The activity, which must be a View.OnClickListener, receives the clicks;
 * the clickable view of tile i is added to the caller's list, so its position in the list is i.
 */
public class HsBoundRuntime {
	private final Activity activity;
	private final float density;

	public HsBoundRuntime(Activity activity) {
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	/** Tool tile i of Imagemake, from Utils.mThumbResId and Utils.mThumbName. */
	public View HSinitThumbList(int i, List<ImageView> ivThumb) {
		return toolTile(i, Utils.mThumbResId[i], ivThumb);
	}

	/** Tool tile i of BClipartPage, from Utils.stickerThumbResId and Utils.mThumbName. */
	public View initHsThumbList1(int i, List<ImageView> ivThumb) {
		return toolTile(i, Utils.stickerThumbResId[i], ivThumb);
	}

	/** Crop choice tile i showing Utils.cropArr[i], deselected; the tile itself is clickable. */
	public View HSCropList(int i, List<LinearLayout> llArr) {
		int pad = dp(8);
		LinearLayout tile = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(dp(4), dp(4), dp(4), dp(4));
		tile.setLayoutParams(lp);
		tile.setGravity(Gravity.CENTER);
		tile.setPadding(pad * 2, pad, pad * 2, pad);
		tile.setBackgroundResource(R.drawable.crop_deselection);
		TextView tv = new TextView(activity);
		tv.setText(Utils.cropArr[i]);
		tv.setTextColor(Color.WHITE);
		tile.addView(tv);
		tile.setOnClickListener((View.OnClickListener) activity);
		llArr.add(tile);
		return tile;
	}

	/** Codes 2 and 6 have no tool: their tile is hidden but still takes its list position. */
	private View toolTile(int i, int iconResId, List<ImageView> ivThumb) {
		LinearLayout tile = new LinearLayout(activity);
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER);
		tile.setPadding(dp(6), dp(2), dp(6), dp(2));
		ImageView iv = new ImageView(activity);
		iv.setLayoutParams(new LinearLayout.LayoutParams(dp(36), dp(36)));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageResource(iconResId);
		iv.setOnClickListener((View.OnClickListener) activity);
		tile.addView(iv);
		TextView tv = new TextView(activity);
		tv.setText(Utils.mThumbName[i]);
		tv.setTextSize(11);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tile.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ivThumb.add(iv);
		if (i == 2 || i == 6) {
			tile.setVisibility(View.GONE);
		}
		return tile;
	}

	private int dp(int value) {
		return (int) (value * density);
	}
}
