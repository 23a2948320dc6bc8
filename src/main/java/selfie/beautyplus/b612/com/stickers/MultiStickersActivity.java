/*
 * Lets the user lay stickers over the picture in Utils.tempbitmap, then writes the combined image
 * back to it. Each category row calls startIntent with an index into the asset sticker folders.
 * That rebuilds the grid from the folder's asset files and its saved files on disk, then shows the
 * picker panel. A grid tap gets a bitmap, inflates a SingleFingerView into flContainer and appends
 * it to the static viewsList and alphaList, with selectedPos set to the newest entry. The seek bar
 * sets the opacity of the selected sticker. Apply captures rlCapture into Utils.tempbitmap and
 * finishes with RESULT_OK.
 */
package selfie.beautyplus.b612.com.stickers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import selfie.beautyplus.b612.com.multitouch.TouchListener;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MultiStickersActivity extends Activity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener
{
	/**
	 * These are static; onCreate empties them, so they hold the stickers of the open screen only.
	 */
	public  static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
	/**
	 * Opacity per sticker, kept at the same index as viewsList. Each new sticker starts at 255
	 * (opaque), and the seek bar overwrites the selected entry when a drag ends.
	 */
	public static ArrayList<Integer> alphaList = new ArrayList<Integer>();
	/**
	 * Index into viewsList and alphaList of the sticker the seek bar edits. Every add points it at
	 * the newest sticker.
	 */
	public static int selectedPos = 0;
	/**
	 * Bitmap for the next sticker to add. Each add wraps it in a BitmapDrawable and then sets this
	 * field back to null.
	 */
	public Bitmap bmp;
	GridView gv;
	/**
	 * Asset paths of the open category, in the same order as the asset entries at the front of
	 * list.
	 */
	String[] names;
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	LinearLayout ll;
	ImageAdapter adapter;
	FrameLayout flContainer ;
	DisplayImageOptions optsFull, optsThumb;
	ImageView curretnView;
	public static SeekBar opacity;
	
	RelativeLayout rel_stick_lyout;
	private ImageLoader imageLoader;
	int w,h;
	ImageView close;
	/**
	 * Subfolders of the assets stickers directory, in the order AssetManager.list returns them. A
	 * button's index picks one of them.
	 */
	String[] folders;
	RelativeLayout rlCapture;
	
	/**
	 * Read from the launching intent's fromPIP extra. When set, a grid tap adds bmp instead of the
	 * tapped item.
	 */
	boolean fromPIP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stickers);
		viewsList.clear();
		alphaList.clear();
		opacity = (SeekBar) findViewById(R.id. seekBar1);
		ll = (LinearLayout) findViewById(R.id.llh);
		final LinearLayout ll1= (LinearLayout) findViewById(R.id.ll1);
		final LinearLayout ll2= (LinearLayout) findViewById(R.id.ll2);
		final LinearLayout ll3= (LinearLayout) findViewById(R.id.ll3);
		final LinearLayout ll4= (LinearLayout) findViewById(R.id.ll4);
		final LinearLayout ll5= (LinearLayout) findViewById(R.id.ll5);
		opacity.incrementProgressBy(1);
		opacity.setOnSeekBarChangeListener(this);
	 try {
			folders =getAssets().list("stickers");
		} catch (IOException e) {}
		ImageView iv = (ImageView) findViewById(R.id.iv_pic);
		iv.setImageBitmap(Utils.tempbitmap);
		Matrix matrix = new Matrix();
		iv.setImageMatrix(matrix);
		TouchListener touchListener = new TouchListener();
		touchListener.setMatrix(matrix);
		iv.setOnTouchListener(touchListener);
		flContainer = (FrameLayout) findViewById(R.id.fl_container);
		rlCapture = (RelativeLayout) findViewById(R.id.rl_content);
		
		
		findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				for(SingleFingerView fv : viewsList)
				fv.hidePushView();
			  rlCapture.setDrawingCacheEnabled(true);
			  // createBitmap copies the drawing cache, so the result survives turning the cache
			  // off on the next line, which discards the cached bitmap.
			  Utils.tempbitmap = Bitmap.createBitmap(rlCapture.getDrawingCache());
			  rlCapture.setDrawingCacheEnabled(false);
				setResult(RESULT_OK);
				finish();
			}
		});
		
		// The five category rows open folder indexes 0, 1, 2, 4 and 3 in that order: ll4 opens
		// index 4 and ll5 opens index 3.
		ll1.setOnClickListener(new View.OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				startIntent(0);
			}
		});
		
		
		ll2.setOnClickListener(new View.OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				startIntent(1);
			}
		});
		
		ll3.setOnClickListener(new View.OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				startIntent(2);
			}
		});
		
		ll4.setOnClickListener(new View.OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				startIntent(4);
			}
		});
		
		ll5.setOnClickListener(new View.OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				startIntent(3);
			}
		});
	
	}
	
	private void SticketpAGELOAD() {
		 // Rebuilds the grid for folderName with the asset stickers first and the saved disk files
		 // after them. With 3 assets and 2 saved files, positions 0 to 2 are assets and 3 to 4 are
		 // files.
		 this.fromPIP = getIntent().getBooleanExtra("fromPIP",false);
		    names = getNames("stickers/"+folderName);
			list.clear();
			//processing assets
			for (String string : names) {
				list.add(new HsItem("assets://"+string,true));
			}
			
			//processing disk and add to list
			File rootFile = new File(getFilesDir() + "/Stickers/"+folderName);
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
			File[] files = rootFile.listFiles();
			for (File file : files) {
				list.add(new HsItem("file://"+file.getAbsolutePath(),true));
			}
			
			// The loader is configured again on each category open, with optsThumb as its default
			// options and a weak-reference memory cache.
			initImageLoader();
			imageLoader = ImageLoader.getInstance();
			gv = (GridView) findViewById(R.id.gridView1);
			adapter = new ImageAdapter();
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(this);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Adds bmp as a new sticker when request code 7 returns RESULT_OK. The add sequence is the
		// same one onItemClick uses.
		if (requestCode == 7 && resultCode == RESULT_OK) {
	
			// inflate with flContainer as root attaches the layout and returns flContainer, so its
			// last child is the view just inflated.
			FrameLayout fl = (FrameLayout) LayoutInflater.from(this)
				    .inflate(R.layout.raw_image_sticker, flContainer);
				    SingleFingerView childView = (SingleFingerView) fl.getChildAt(fl.getChildCount()-1);
				    // The tag is the sticker's index in viewsList. alphaList gets its 255 at the
				    // same index, which keeps the two lists parallel.
				    childView.setTag(viewsList.size()); 
				    viewsList.add(childView); 
				    selectedPos = viewsList.size() - 1;
				    alphaList.add(255);
				     childView.setDrawable(new BitmapDrawable(bmp));
				     bmp = null;
				    	// Only the newly added sticker ends with showPushView. Every other sticker
				    	// has had hidePushView called.
				    	for (int i = 0; i < viewsList.size(); i++) {
					    	    viewsList.get(i).hidePushView(); 
					      }
				    	childView.showPushView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Lists the asset directory and prefixes each name with the directory path, so each entry can
	 * be passed straight to AssetManager.open.
	 */
	private String[] getNames(String path)
	{
		String[] temp = null;
		try
		{
			temp = getAssets().list(path);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < temp.length; i++)
		{
			temp[i] = path + "/" + temp[i];
		}
		return temp;
	}

	/**
	 * optsFull decodes at ARGB_8888 and shows a loading placeholder; it is used for grid cells and
	 * taps. optsThumb uses ARGB_4444 and becomes the loader's default. Both cache on disk and
	 * scale exactly.
	 */
	private void initImageLoader()
	{
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.loading).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		// Any tap closes the picker panel that startIntent opened.
		if(rel_stick_lyout.getVisibility()==View.VISIBLE)
		{
			rel_stick_lyout.setVisibility(View.GONE);
		}
		
		if(!fromPIP){
		HsItem currentItem = list.get(position);
		final String fileName = new File(currentItem.path).getName();
		
		// Every item SticketpAGELOAD builds has isAvailable true, so grid taps decode the bitmap
		// here directly.
		if (currentItem.isAvailable)
		{
			try (InputStream in = getAssets().open(names[position]))
			{
				bmp = BitmapFactory.decodeStream(in);
			}
			catch (Exception e)
			{
				// not an asset, load it from the sticker folder on disk
				bmp = BitmapFactory.decodeFile(currentItem.path.replace("file://", ""));
			}
			
			  FrameLayout fl = (FrameLayout) LayoutInflater.from(this)
					    .inflate(R.layout.raw_image_sticker, flContainer);
				    SingleFingerView childView = (SingleFingerView) fl.getChildAt(fl.getChildCount()-1);
				    childView.setTag(viewsList.size()); 
				    viewsList.add(childView); 
				    selectedPos = viewsList.size() - 1;
				    alphaList.add(255);
				     childView.setDrawable(new BitmapDrawable(bmp));
				     bmp = null;
				    	for (int i = 0; i < viewsList.size(); i++) {
					    	    viewsList.get(i).hidePushView(); 
					      }
				    	childView.showPushView();
		}

		else
		{
		
			// In this branch the tapped cell's image is reloaded at full quality through the image
			// loader, then saved and added as a sticker.
			final LinearLayout llViewParent = (LinearLayout) view;
			final ImageView ivSticker = (ImageView) llViewParent.getChildAt(0);

			imageLoader.displayImage(currentItem.path, ivSticker, optsFull, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage)
				{
					try
					{
						// The loaded bitmap is saved as a PNG in the category's disk folder under
						// the tapped item's file name, so the next SticketpAGELOAD lists it as a
						// file entry.
						loadedImage.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(getFilesDir()+"/Stickers/"+folderName+"/"+fileName));
						bmp = loadedImage;
						
						FrameLayout fl = (FrameLayout) LayoutInflater.from(MultiStickersActivity.this)
							    .inflate(R.layout.raw_image_sticker, flContainer);
						    SingleFingerView childView = (SingleFingerView) fl.getChildAt(fl.getChildCount()-1);
						    childView.setTag(viewsList.size()); 
						    viewsList.add(childView); 
						    selectedPos = viewsList.size() - 1;
						    alphaList.add(255);
						     childView.setDrawable(new BitmapDrawable(bmp));
						     bmp = null;
						    	for (int i = 0; i < viewsList.size(); i++) {
							    	    viewsList.get(i).hidePushView(); 
							      }
						    	childView.showPushView();
					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}
			});
		}
	}else{
		// In fromPIP mode the tapped position is ignored, and whatever bmp holds becomes the
		// sticker.
		FrameLayout fl = (FrameLayout) LayoutInflater.from(this)
			    .inflate(R.layout.raw_image_sticker, flContainer);
		    SingleFingerView childView = (SingleFingerView) fl.getChildAt(fl.getChildCount()-1);
		    childView.setTag(viewsList.size()); 
		    viewsList.add(childView); 
		    selectedPos = viewsList.size() - 1;
		    alphaList.add(255);
		     childView.setDrawable(new BitmapDrawable(bmp));
		     bmp = null;
		    	for (int i = 0; i < viewsList.size(); i++) {
			    	    viewsList.get(i).hidePushView(); 
			      }
		    	childView.showPushView();
	}
	}

	/**
	 * Grid adapter over list. The image loader fills each cell's ImageView using optsFull.
	 */
	private class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			View view = convertView;
			// Recycled cells reuse the ImageView that was found the first time, through the
			// ViewHolder stored as the view's tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				view = LayoutInflater.from(MultiStickersActivity.this).inflate(R.layout.row_item, parent, false);
				holder.info = (ImageView) view.findViewById(R.id.item_info);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			HsItem currentItem = list.get(position);
			// Both branches load the same way, so isAvailable does not change how a cell looks.
			if (currentItem.isAvailable)
			{
				imageLoader.displayImage(currentItem.path, holder.info, optsFull );
			}
			else
			{
				imageLoader.displayImage(currentItem.path, holder.info, optsFull );
			}
			return view;
		}

		private class ViewHolder
		{
			ImageView info;
		}
	}
	

	String folderName;
	/**
	 * Must run before any grid tap, because it sets rel_stick_lyout, which onItemClick reads, and
	 * builds the grid for folders[position].
	 */
	private void startIntent(final int position)
	{
		rel_stick_lyout = (RelativeLayout) findViewById(R.id.rel_stick_lyout);
		
		close =  (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(rel_stick_lyout.getVisibility()== View.VISIBLE)
				{
					rel_stick_lyout.setVisibility(View.GONE);
				}
			}
		});
		folderName=null;
		folderName =folders[position];
		SticketpAGELOAD();

		// The panel is shown only after the grid has been rebuilt for the chosen folder.
		if (rel_stick_lyout.getVisibility() == View.GONE)
		{
			rel_stick_lyout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	  {
		// curretnView is null until the first drag starts, so progress changes before then have no
		// effect. Progress goes straight to setAlpha, which takes 0 to 255.
		if(curretnView != null)
		{
		  curretnView.getBackground().setAlpha(progress);
		}
	  }

	  @Override
	  public void onStartTrackingTouch(SeekBar seekBar)
	  {
	        // Captures the selected sticker's mView when the drag starts, so the whole drag edits
	        // one sticker even if selectedPos changes.
	        if (!viewsList.isEmpty()) {
	          //get images view
	           curretnView = viewsList.get(selectedPos).mView;
	        }
	  }

	  @Override
	  public void onStopTrackingTouch(SeekBar seekBar)
	  {
		  // Stores the final progress for the selected sticker so alphaList records its opacity.
		  if (!alphaList.isEmpty()){
		        alphaList.set(selectedPos, seekBar.getProgress());
		      }
	  }

	
}
