/*
 * Lays a semi-transparent image from the assets folder bokeh over the picture in Utils.tempbitmap.
 * onCreate sets up the image loader, the alpha seek bar and the asset names, then starts
 * addThumbsToHs, which posts one thumbnail per asset to the strip on the UI thread. Tapping a
 * thumbnail decodes that asset into ivMask, and the seek bar sets its alpha. Apply stores a
 * capture of rl_content in Utils.tempbitmap and finishes with RESULT_OK.
 */
package selfie.beautyplus.b612.com.nj.mask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.BitmapCompression;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.stickers.HsItem;

public class MaskActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	@TargetApi(11)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_mask);
		initImageLoader();
		ivMask = (ImageView) findViewById(R.id.iv_mask);
		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1we);
		sb.incrementProgressBy(5);
		// ivMask is found before the listener is attached because setProgress below calls
		// onProgressChanged, which sets ivMask's alpha.
		sb.setOnSeekBarChangeListener(this);
		// Alpha runs from 0 to 255, so 200 starts the mask at about 78% opacity, if the bar's
		// maximum reaches 200.
		sb.setProgress(200);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		w = displaymetrics.widthPixels;
		h = displaymetrics.heightPixels;
		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setImageBitmap(Utils.tempbitmap);

		bmWidth = Utils.tempbitmap.getWidth();
		bmHeight = Utils.tempbitmap.getHeight();

		hs = (HorizontalScrollView) findViewById(R.id.horizontalScrollView100);
		ll = (LinearLayout) findViewById(R.id.llh00);
		ll.setPadding(10, 10, 10, 10);

		folderName = "bokeh";
		// Must be filled before the task starts, since doInBackground iterates it; getNames
		// returns null when listing the assets throws.
		names = getNames(folderName);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content00);

		new addThumbsToHs().execute();

		Button btnApply = (Button) findViewById(R.id.btn_apply00);
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_content.setDrawingCacheEnabled(true);
				// The cache is copied before it is disabled, because disabling it releases the
				// cached bitmap.
				Utils.tempbitmap = Bitmap.createBitmap(rl_content
						.getDrawingCache());
				rl_content.setDrawingCacheEnabled(false);
				setResult(RESULT_OK);
				finish();
			}
		});
		View btnCancel = findViewById(R.id.btnBack00);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private String[] getNames(String assetDir) {
		String[] assetNames = null;
		try {
			assetNames = getAssets().list(assetDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return assetNames;
	}

	Bitmap mask;
	DisplayImageOptions optsFull, optsThumb;
	ImageView ivMask;

	View.OnClickListener onMaskClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the item's index in list, as set by addThumbsToHs.
			int selectedIndex = Integer.parseInt("" + v.getTag());
			final HsItem selectedHsItem = list.get(selectedIndex);
			final String fileName = new File(selectedHsItem.path).getName();
			if (selectedHsItem.isAvailable) {
				// The first stream is consumed by the bounds-only decode that reads the size. The
				// second decodes pixels, sampled for a target of screen width by screen height
				// minus 100.
				try (InputStream bounds = getAssets().open(folderName + "/" + selectedHsItem.path);
						InputStream full = getAssets().open(folderName + "/" + selectedHsItem.path)) {
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					bfo.inJustDecodeBounds = true;
					mask = BitmapFactory.decodeStream(bounds, new Rect(), bfo);
					bfo.inSampleSize = BitmapCompression.calculateInSampleSize(
							bfo, w, h - 100);
					bfo.inJustDecodeBounds = false;
					mask = BitmapFactory.decodeStream(full, new Rect(), bfo);
				} catch (IOException e) {
					// If the asset can't be opened, the same path is tried as a local file.
					mask = BitmapCompression.decodeSampledBitmapFromLocal(
							MaskActivity.this, selectedHsItem.path, w, h - 100);
				}
				ivMask.setImageBitmap(mask);
			} else {
				// Only items not marked available reach this branch, and addThumbsToHs marks every
				// item available. The loaded image becomes a circular thumbnail, is saved as PNG
				// under bokehs in the files directory, and becomes the mask.
				ImageLoader.getInstance().displayImage(selectedHsItem.path,
						(ImageView) v, optsFull, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								((ImageView) view).setImageBitmap(BitmapCompression.getCircularBitmap(loadedImage));
								try {
									loadedImage.compress(
											Bitmap.CompressFormat.PNG,
											100,
											new FileOutputStream(
													getFilesDir()
															+ "/bokehs/"
															+ fileName));
									ivMask.setImageBitmap(loadedImage);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
		}
	};

	private void initImageLoader() {
		// optsFull keeps the source size, while optsThumb scales exactly to the view. Both cache
		// on disk and decode as RGB_565, which has no alpha channel.
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// optsThumb applies to any display call without its own options. The weak cache lets
		// cached bitmaps be collected under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	LinearLayout ll;
	ArrayList<HsItem> list = new ArrayList<>();
	String[] names;
	String folderName;

	/**
	 * Side in pixels of each square thumbnail cell.
	 */
	int hMinus;

	class addThumbsToHs extends AsyncTask<Void, Void, Void> {
		int tag;
		Bitmap bmp = null;
		int margin;

		@Override
		protected Void doInBackground(Void... params) {

			if (Looper.myLooper() == null)
				Looper.prepare();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads the border's width without allocating pixels. For
			// example, a 120-pixel border gives 120-pixel cells, or 105 when Utils.height is under
			// 1000.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeResource(MaskActivity.this.getResources(),
					R.drawable.hs_image_border, options);
			hMinus = options.outWidth;
			if (Utils.height < 1000)
				hMinus = hMinus - 15;
			for (String item : names) {
				list.add(new HsItem(item, true));
			}

			for (int i = 0; i < list.size(); i++) {
				// Each runnable reads and then increments the shared field tag, and the UI thread
				// runs them in posting order. So the n-th runnable builds list item n and tags it
				// n for onMaskClick.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Sampled for a 100-by-100 target, then stretched by FIT_XY to the
							// hMinus square.
							bmp = BitmapCompression.decodeSampledBitmapFromAssets(getApplicationContext(), folderName
									+ "/" + list.get(tag).path, 100, 100);
						} catch (IOException e) {
							bmp = BitmapCompression.decodeSampledBitmapFromLocal(MaskActivity.this,
									list.get(tag).path, 100, 100);
						}

						LinearLayout layout = new LinearLayout(MaskActivity.this);
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(hMinus, hMinus);
						llp.setMargins(5, 5, 5, 5);
						layout.setPadding(1, 1, 1, 1);
						layout.setGravity(Gravity.CENTER);
						layout.setLayoutParams(llp);
						ImageView im = new ImageView(MaskActivity.this);
						im.setLayoutParams(new LinearLayout.LayoutParams(hMinus, hMinus));
						im.setScaleType(ImageView.ScaleType.FIT_XY);
						im.setImageBitmap(bmp);
						im.setTag(tag);
						tag++;
						im.setOnClickListener(onMaskClick);
						layout.addView(im);
						ll.addView(layout);
					}
				});
			}
			return null;
		}
	}

	int bmWidth, bmHeight;
	ImageView ivImage;
	int w, h;
	RelativeLayout rl_content;
	HorizontalScrollView hs;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The progress value is passed unchanged as the 0–255 alpha.
		ivMask.setAlpha(progress);
	}

	/**
	 * The tracking callbacks are required by the interface; only progress changes are used.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
