/*
 * Shows the bitmap in Utils.tempbitmap and lets the user place callout images on top of it, then
 * renders the result back into Utils.tempbitmap. The open button starts COEditor with request code
 * 7. When COEditor returns RESULT_OK, onActivityResult inflates a new SingleFingerView into
 * flContainer and gives it the bitmap COEditor left in Utils.resetbitmap. The static lists
 * viewsList and alphaList stay index-aligned, and selectedPos indexes both: the seek bar changes
 * the selected callout's background alpha and stores the final value in alphaList. Apply draws
 * rlCapture into a bitmap and finishes with RESULT_OK.
 */
package selfie.beautyplus.b612.com.njdev.callouts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.stickers.SingleFingerView;

public class BCallOutPage extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	ImageView curretnView;
	/**
	 * One alpha per callout, at the same index as its view in viewsList; new callouts start at
	 * 255, fully opaque.
	 */
	public static ArrayList<Integer> alphaList = new ArrayList<Integer>();
	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
	public static SeekBar opacity;
	/**
	 * Index of the callout the seek bar acts on; onActivityResult sets it to the newest callout.
	 */
	public static int selectedPos;

	FrameLayout flContainer;
	RelativeLayout rlCapture;
	ImageView ivPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout);
		// The lists are static: callouts of an earlier visit are dropped.
		viewsList.clear();
		alphaList.clear();
		opacity= (SeekBar) findViewById(R.id.seekBar1call);
		opacity.incrementProgressBy(1);
		opacity.setOnSeekBarChangeListener(this);
		
		flContainer = (FrameLayout) findViewById(R.id.fl_containercall);
		rlCapture = (RelativeLayout) findViewById(R.id.rl_contentcall);
		ivPic = (ImageView) findViewById(R.id.iv_piccall);
		// The capture layout takes the bitmap's exact pixel size, so the bitmap drawn on apply
		// covers just the image area.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.tempbitmap.getWidth(),
				Utils.tempbitmap.getHeight());
		rlCapture.setLayoutParams(lp);
		ivPic.setImageBitmap(Utils.tempbitmap);

		findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request code 7 must match the check in onActivityResult.
				startActivityForResult(new Intent(BCallOutPage.this,
						COEditor.class), 7);
			}
		});

		findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each push view is hidden before rlCapture is drawn into its cache, so the
				// capture shows them in that state.
				for (SingleFingerView view : viewsList) {
					view.hidePushView();
				}
				rlCapture.setDrawingCacheEnabled(true);
				// The bitmap is taken before the cache is disabled, because disabling the drawing
				// cache destroys it.
				Utils.tempbitmap = Bitmap.createBitmap(rlCapture
						.getDrawingCache());
				rlCapture.setDrawingCacheEnabled(false);
				setResult(RESULT_OK);
				finish();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7 && resultCode == RESULT_OK) {
			SingleFingerView sview = null;
			try {
				// With flContainer as root, the layout is attached and flContainer itself is
				// returned, so the new callout is its last child.
				FrameLayout laytount = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.raw_image_callout, flContainer);
				sview = (SingleFingerView) laytount
						.getChildAt(laytount.getChildCount() - 1);
				// The tag is the index the view is about to take in viewsList.
				sview.setTag(viewsList.size());
			} catch (Exception r) {
				r.printStackTrace();
			}
			viewsList.add(sview);
			try {
				sview.setDrawable(new BitmapDrawable(getResources(),
						Utils.resetbitmap));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The new callout becomes selected. All push views are hidden and only its own is
			// shown again.
			selectedPos = viewsList.size() - 1;
			alphaList.add(255);

			for (int i = 0; i < viewsList.size(); i++) {
				viewsList.get(i).hidePushView();
			}
			sview.showPushView();

			COEditor.bm_cache = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (curretnView != null)
			curretnView.getBackground().setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The target is fixed when a drag starts, so alpha changes go to the callout selected at
		// that moment; with no callouts, curretnView stays null and moves are ignored.
		if (!viewsList.isEmpty()) {
			curretnView = viewsList.get(selectedPos).mView;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (!alphaList.isEmpty()) {
			// Only the value at release is stored for the selected callout.
			alphaList.set(selectedPos, seekBar.getProgress());
		}
	}

}
