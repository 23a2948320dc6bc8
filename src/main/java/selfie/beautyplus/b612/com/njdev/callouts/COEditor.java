/*
 * Builds one callout image from a bubble background plus a styled line of text, and hands it back
 * as a bitmap. The frames list holds the asset folder "frames"; tapping row N loads the bubbles of
 * asset folder bbN plus PNGs saved under filesDir/CallOuts/calloutN into the shared list, which
 * the grid adapter reads directly. Tapping a grid cell makes that bubble the background of
 * fl_Bubble. The edit text, font spinner, colour dialog and seek bar style tv_name. Apply draws
 * fl_Bubble into a bitmap, stores it in bm_cache and Utils.resetbitmap, and finishes with
 * RESULT_OK for BCallOutPage.
 */
package selfie.beautyplus.b612.com.njdev.callouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.stickers.HsItem;

import yuku.ambilwarna.AmbilWarnaDialog;

public class COEditor extends Activity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Holds the last applied callout; BCallOutPage sets it back to null after adding the callout.
	 */
	public static Bitmap bm_cache;
	FrameLayout fl_Bubble;
	String[] frameList;
	/**
	 * Asset names of the current bubble folder; their order matches the first b_list.length
	 * entries of list, which bubbleClick relies on.
	 */
	String[] b_list;

	ListView lv_frames;
	GridView gv_bubbles;
	EditText et_name;
	Button txt_color;
	TextView tv_name;
	RelativeLayout rl_bitmap;
	private ImageLoader imageLoader;
	DisplayImageOptions optsFull, optsThumb;
	// Seekbar
	SeekBar sb;
	/**
	 * Index of the chosen category; it picks the saved folder calloutN, alongside bubbleName bbN.
	 * It is 0 until a frame row is tapped.
	 */
	int folderNo;
	CustomFrameGridAdapter gridAdapter;

	String bubbleName = "bb0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout_editor);
		// The image loader is configured before the first getInstance use, so every display call
		// below uses that configuration.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();

		// Seekbar
		sb = (SeekBar) findViewById(R.id.seekBar111);

		// The progress is set before the listener is attached, so no callback fires and tv_name
		// keeps the size of 35 set below until the user drags.
		sb.setProgress(30);
		sb.incrementProgressBy(1);
		sb.setOnSeekBarChangeListener(seekbarListener);

		findViewById(R.id.apply_btnnn).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.person_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(35);
		txt_color = (Button) findViewById(R.id.button1);
		lv_frames = (ListView) findViewById(R.id.listView_frames);
		lv_frames.setFastScrollEnabled(true);
		lv_frames.setScrollingCacheEnabled(true);

		gv_bubbles = (GridView) findViewById(R.id.gridView_bubbles);
		gv_bubbles.setFastScrollEnabled(true);
		gv_bubbles.setScrollingCacheEnabled(true);

		fl_Bubble = (FrameLayout) findViewById(R.id.fl_bubble);
		rl_bitmap = (RelativeLayout) findViewById(R.id.rl1);

		et_name.addTextChangedListener(this);

		try {
			frameList = getAssets().list("frames");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 0x88000000 gives each frame row a half-transparent black background.
		CustomFrameListAdapter cfla = new CustomFrameListAdapter(this,
				frameList, "frames", 0x88000000);
		lv_frames.setAdapter(cfla);

		lv_frames.setOnItemClickListener(this);

		try {
			b_list = getAssets().list(bubbleName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The list is filled with assets first, then files saved earlier for the same category.
		// Every entry is marked available.
		for (String s : b_list) {
			list.add(new HsItem("assets://" + bubbleName + "/" + s, true));
		}
		File f = new File(getFilesDir() + "/CallOuts/callout" + folderNo);
		if (!f.exists())
			f.mkdirs();
		for (File file : f.listFiles()) {
			list.add(new HsItem("file://" + file.getAbsolutePath(), true));
		}
		gridAdapter = new CustomFrameGridAdapter(getApplicationContext(),
				"bb0", 0x88ffffff);
		gv_bubbles.setAdapter(gridAdapter);

		// The first asset of the folder becomes the starting bubble background.
		try (InputStream in = getAssets().open(bubbleName + "/" + b_list[0])) {
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		gv_bubbles.setOnItemClickListener(bubbleClick);

		Spinner txt_fonts = (Spinner) findViewById(R.id.spinner1);
		txt_fonts.setAdapter(new fontAdapter());
		txt_fonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long arg3) {
				tv_name.setTypeface(Utils.FileStreamTypeface(
						getApplicationContext(), position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		txt_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AmbilWarnaDialog(COEditor.this, Color.BLUE,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {

							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								tv_name.setTextColor(color);

							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {

							}
						}).show();
			}
		});

	}

	AdapterView.OnItemClickListener bubbleClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// For an available item, the asset at the same position is tried first. Saved files
			// sit after the assets, so their position overruns b_list, the index exception is
			// caught, and the file path is decoded instead. Example: 3 assets and 2 saved files,
			// tap position 4 gives b_list[4], which throws, so list[4] is decoded from its file.
			final HsItem hsItem = list.get(position);
			final String fileName = new File(hsItem.path).getName();
			if (hsItem.isAvailable) {
				try (InputStream in = getAssets().open(bubbleName + "/" + b_list[position])) {
					fl_Bubble.setBackgroundDrawable(new BitmapDrawable(in));
				} catch (Exception e) {
					// Not an asset entry: load it from the saved file instead
					Bitmap d = BitmapFactory.decodeFile(hsItem.path.replace(
							"file://", ""));
					fl_Bubble.setBackgroundDrawable(new BitmapDrawable(d));
				}

			} else {
				// The image is loaded into the cell's own ImageView. When loading completes it is
				// saved as a PNG into the category folder and its list entry is replaced by an
				// available file entry, so later taps take the file branch.
				ImageView iv2 = (ImageView) ((LinearLayout) view)
						.getChildAt(0);
				imageLoader.displayImage(hsItem.path, iv2, optsFull,
						new ImageLoadingListener() {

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
								try {
									File f = new File(getFilesDir()
											+ "/CallOuts/callout"

											+ folderNo);
									if (!f.exists()) {
										f.mkdirs();
									}
									// The saved file keeps the last path segment of the item's
									// path as its name, so a second download of the same name
									// overwrites it.
									FileOutputStream out = new FileOutputStream(getFilesDir()
											+ "/CallOuts/callout" + folderNo + "/" + fileName);
									loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.close();
									fl_Bubble
											.setBackgroundDrawable(new BitmapDrawable(
													loadedImage));
									list.set(position, new HsItem("file://"
											+ getFilesDir()
											+ "/CallOuts/callout" + folderNo
											+ "/" + fileName, true));
								} catch (IOException e) {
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

	ArrayList<HsItem> list = new ArrayList<HsItem>();

	@Override
	public void onClick(View v) {
		fl_Bubble.setDrawingCacheEnabled(true);
		// If the drawing cache is null, a toast is shown and the editor stays open; nothing is
		// stored.
		final Bitmap cache = fl_Bubble.getDrawingCache();
		// The copy is taken before the cache is disabled, because disabling it destroys the cache
		// bitmap.
		final Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
		if (bitmap == null) {
			Toast.makeText(this, "Bitmap null", Toast.LENGTH_SHORT).show();
			fl_Bubble.setDrawingCacheEnabled(false);
			return;
		}
		bm_cache = bitmap;
		Utils.resetbitmap = bitmap;
		fl_Bubble.setDrawingCacheEnabled(false);

		setResult(RESULT_OK);
		finish();
	}

	SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean arg3) {
			// The progress value is used directly as the text size in scaled pixels.
			tv_name.setTextSize(progress);
		}

	};

	public class CustomFrameListAdapter extends BaseAdapter {

		String[] list;
		Context c;
		String folderName;
		int colorCode;

		public CustomFrameListAdapter(Context c, String[] list,
				String folderName, int color) {
			this.list = list;
			this.c = c;
			this.folderName = folderName;
			this.colorCode = color;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("main", "ListAdapter");
			// A fresh row is built on every call, without reusing convertView. Each row is 100 px
			// high and shows the asset thumbnail through the shared loader.
			LinearLayout ll = new LinearLayout(c);
			ll.setGravity(Gravity.CENTER);
			final ImageView iv = new ImageView(c);
			ll.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 100));
			ll.setPadding(10, 5, 10, 5);
			ll.setBackgroundColor(colorCode);
			imageLoader.displayImage("assets://" + folderName + "/"
					+ list[position], iv, optsThumb);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ll.addView(iv);
			return ll;
		}

	}

	public class CustomFrameGridAdapter extends BaseAdapter {

		Context c;
		String folderName;
		int colorCode;

		public CustomFrameGridAdapter(Context c, String folderName,
				int color) {
			this.c = c;
			this.folderName = folderName;
			this.colorCode = color;
		}

		@Override
		public int getCount() {
			// The count comes from the activity's list, so it changes only after the list is
			// rebuilt and notifyDataSetChanged is called.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position).path;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("main", "GridAdapter");
			LinearLayout ll = new LinearLayout(c);
			ll.setGravity(Gravity.CENTER);
			final ImageView iv = new ImageView(c);

			ll.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 150));
			ll.setPadding(10, 5, 10, 5);
			ll.setBackgroundColor(colorCode);

			final HsItem hsItem = list.get(position);

			// Available items use optsFull, which is unscaled and shows a loading drawable. Others
			// use optsThumb, scaled to the cell.
			if (hsItem.isAvailable)
				imageLoader.displayImage(hsItem.path, iv, optsFull);
			else
				imageLoader.displayImage(hsItem.path, iv, optsThumb);

			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			ll.addView(iv);
			return ll;
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole current text is copied on each change, so tv_name always mirrors the edit
		// field.
		tv_name.setText("" + s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row N switches to asset folder bbN and saved folder calloutN. The list is rebuilt in the
		// same order as in onCreate, with assets first, so bubbleClick's position-to-asset mapping
		// still holds. The first asset becomes the background, then the grid is told to redraw.
		list.clear();
		bubbleName = "bb" + position;
		folderNo = position;
		try {
			b_list = getAssets().list(bubbleName);

		} catch (IOException e) {
			Log.d("main", "Exce: " + e);
		}

		for (String s : b_list) {
			list.add(new HsItem("assets://" + bubbleName + "/" + s, true));
		}
		File f = new File(getFilesDir() + "/CallOuts/callout" + position);
		if (!f.exists())
			f.mkdirs();
		for (File file : f.listFiles()) {
			list.add(new HsItem("file://" + file.getAbsolutePath(), true));
		}
		try (InputStream in = getAssets().open(bubbleName + "/" + b_list[0])) {
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		gridAdapter.notifyDataSetChanged();
	}

	class fontAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// One row per font name. getView renders each name in the typeface for its position,
			// the same position the spinner's listener applies to tv_name.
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
			Log.d("main", "fontAdapter");
			LinearLayout ll = new LinearLayout(getApplicationContext());
			ll.setBackgroundColor(0xff000000);
			ll.setGravity(Gravity.CENTER);
			TextView temp = new TextView(COEditor.this);
			try {
				temp.setTypeface(Utils.FileStreamTypeface(
						getApplicationContext(), position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			temp.setText("" + Utils.arrayString[position]);
			temp.setTextColor(Color.WHITE);
			temp.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) temp.getLayoutParams();
			lp.setMargins(0, 10, 0, 10);
			temp.setLayoutParams(lp);
			temp.setGravity(Gravity.CENTER);

			ll.addView(temp);
			return ll;
		}
	}

	private void initImageLoader() {
		// ARGB_4444 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		// For example, a 500×500 image takes 500 KB instead of 1 MB.
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		// optsThumb becomes the default for display calls without options. WeakMemoryCache keeps
		// decoded bitmaps only through weak references, so the garbage collector can reclaim them.
		ImageLoaderConfiguration icfg = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(icfg);
	}
}
