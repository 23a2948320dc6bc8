/*
 * Lets the user lay a frame image over the photo held in Utils.tempbitmap and writes the combined
 * picture back to that same static. onCreate shows the photo, sizes the overlay view to the
 * photo's pixel size, lists the asset folder "Frame" and starts addThumbsToHs, which adds one
 * tappable thumbnail per entry to the horizontal strip. Tapping a thumbnail runs onMaskClick,
 * which decodes that frame to fit the screen and shows it in ivMask. The seek bar sets the
 * overlay's opacity. The apply button snapshots rl_content, stores the snapshot in
 * Utils.tempbitmap and returns RESULT_OK.
 */
package selfie.beautyplus.b612.com.njdev.frameactivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.nj.BitmapUtils.BitmapCompression;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.stickers.HsItem;

public class FrameActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    HorizontalScrollView hs;
    LinearLayout llrr;
    ImageView ivMask, ivImage;
    Bitmap mask;
    /**
     * w and h are the screen size in pixels and bound the frame decoding. hMinus is the side of
     * each square thumbnail. bmWidth and bmHeight are the photo's pixel size.
     */
    int w, h, hMinus, bmWidth, bmHeight;
    String[] names;
    /**
     * Holds one entry per asset name, in listing order. A thumbnail's view tag is its index in
     * this list.
     */
    ArrayList<HsItem> list = new ArrayList<>();
    String folderName;
    RelativeLayout rl_content;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.frame_activity);
        // Must run before any ImageLoader.displayImage call, because it initializes the shared
        // loader instance with optsThumb as its default options.
        initImageLoader();

        // ivMask is looked up before the listener is set and the progress changed, because
        // setProgress(200) fires onProgressChanged, which at once sets ivMask's alpha to 200.
        ivMask = (ImageView) findViewById(R.id.iv_maskk);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar11);
        seekBar.incrementProgressBy(5);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(200);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w = metrics.widthPixels;
        h = metrics.heightPixels;

        ivImage = (ImageView) findViewById(R.id.ivImagee);
        // Utils.tempbitmap must hold the photo before this screen opens. Its pixel size becomes
        // the overlay view's size, so the overlay covers the same pixel area as the photo.
        ivImage.setImageBitmap(Utils.tempbitmap);
        bmWidth = Utils.tempbitmap.getWidth();
        bmHeight = Utils.tempbitmap.getHeight();
        ViewGroup.LayoutParams params = ivMask.getLayoutParams();
        params.width = bmWidth;
        params.height = bmHeight;
        ivMask.setLayoutParams(params);
        hs = (HorizontalScrollView) findViewById(R.id.horizontalScrollView11);

        llrr = (LinearLayout) findViewById(R.id.llhh);
        llrr.setPadding(10, 10, 10, 10);
        folderName = "Frame";
        // Set before the task below starts, because the task iterates these names.
        names = getNames(folderName);

        rl_content = (RelativeLayout) findViewById(R.id.rl_contentt);

        new addThumbsToHs().execute();
        final Button save = (Button) findViewById(R.id.btn_applyy);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache is copied with createBitmap so the copy stays valid after the
                // cache is disabled. The snapshot holds the photo and the frame, at its current
                // alpha, as drawn in rl_content.
                rl_content.setDrawingCacheEnabled(true);
                Utils.tempbitmap = Bitmap.createBitmap(rl_content.getDrawingCache());
                rl_content.setDrawingCacheEnabled(false);
                // The result travels in Utils.tempbitmap, not in an Intent, so RESULT_OK carries
                // no data.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btnBackk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns the entry names under folderName in the app's assets, or null when listing throws
     * IOException.
     */
    private String[] getNames(String folderName) {
        String[] names = null;
        try {
            names = getAssets().list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Builds the thumbnail strip. The background pass only reads the border's size and fills list.
     * Each thumbnail's decoding and view creation is posted to the UI thread, one Runnable per
     * item.
     */
    class addThumbsToHs extends AsyncTask<Void, Void, Void> {

        Bitmap bmp = null;
        int tag, margin;

        @Override
        protected Void doInBackground(Void[] params) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, options);
            // Only the bounds are decoded, so no pixels are allocated, and the border's width
            // becomes the thumbnail side. Example: a 120-pixel-wide border gives 120x120
            // thumbnails, or 105x105 when Utils.height is below 1000.
            hMinus = options.outWidth;

            if (Utils.height < 1000) {
                hMinus = hMinus - 15;
            }
            int k = 0;
            // Every asset entry is marked available, so clicks on these thumbnails take the
            // asset-decoding branch of onMaskClick.
            for (String n : names) {
                list.add(new HsItem(n, true));
            }
            for (k = 0; k < list.size(); k++) {
                // The loop only posts work and never reads k inside the Runnable. The shared field
                // tag starts at 0, and each Runnable uses it and then increments it. Because the
                // UI thread runs posted Runnables in order, the n-th Runnable handles list item n.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Decodes the asset sampled down toward 150x150. If opening it throws,
                            // the same path is decoded as a local file toward 100x100.
                            bmp = BitmapCompression.decodeSampledBitmapFromAssets(FrameActivity.this, folderName + "/" + list.get(tag).path, 150, 150);
                        } catch (IOException e) {
                            bmp = BitmapCompression.decodeSampledBitmapFromLocal(FrameActivity.this, list.get(tag).path, 100, 100);
                        }

                        LinearLayout linearLayout = new LinearLayout(FrameActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hMinus, hMinus);
                        layoutParams.setMargins(5, 5, 5, 5);
                        linearLayout.setPadding(1, 1, 1, 1);
                        linearLayout.setGravity(Gravity.CENTER);
                        linearLayout.setLayoutParams(layoutParams);

                        ImageView bg = new ImageView(FrameActivity.this);
                        bg.setLayoutParams(new LinearLayout.LayoutParams(hMinus, hMinus));
                        bg.setScaleType(ImageView.ScaleType.FIT_XY);
                        bg.setImageBitmap(bmp);
                        // onMaskClick parses this index back out of the tag to find the item.
                        bg.setTag(tag);
                        tag = tag + 1;
                        bg.setOnClickListener(onMaskClick);

                        linearLayout.addView(bg);
                        llrr.addView(linearLayout);
                    }
                });
            }

            return null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // ImageView.setAlpha(int) takes 0 (transparent) to 255 (opaque), so the progress value is
        // used directly as the overlay's opacity.
        ivMask.setAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Loads the tapped frame into ivMask. Available items are decoded from assets. Other items are
     * fetched through ImageLoader, saved as a PNG in the app's files directory and then shown.
     */
    View.OnClickListener onMaskClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = Integer.parseInt(v.getTag() + "");
            final HsItem item = list.get(tag);
            final String fileName = new File(item.path).getName();

            if (item.isAvailable) {
                // Two streams are opened because the bounds-only decode consumes the first one.
                // The second stream is then decoded for real with the computed sample size.
                try (InputStream bounds = getAssets().open(folderName + "/" + item.path);
                        InputStream full = getAssets().open(folderName + "/" + item.path)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    mask = BitmapFactory.decodeStream(bounds, new Rect(), options);
                    // The sample size is chosen against the screen width and the screen height
                    // minus 100. Example: on a 1080x1920 screen the target is 1080x1820.
                    options.inSampleSize = BitmapCompression.calculateInSampleSize(options, w, (h - 100));
                    options.inJustDecodeBounds = false;
                    mask = BitmapFactory.decodeStream(full, new Rect(), options);
                } catch (IOException e) {
                    // If the asset cannot be opened, the path is decoded as a local file with the
                    // same target size.
                    mask = BitmapCompression.decodeSampledBitmapFromLocal(FrameActivity.this, item.path, w, h - 100);
                }
                ivMask.setImageBitmap(mask);

            } else {
                // Uses optsFull, so the downloaded image is not rescaled. The loading placeholder
                // shows in the tapped thumbnail in the meantime.
                ImageLoader.getInstance().displayImage(item.path, ((ImageView) v), optsFull, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, final View v, final Bitmap bmp) {
                        ((ImageView) v).setImageBitmap(BitmapCompression.getCircularBitmap(bmp));
                        try {
                            // The file name is the last segment of item.path, written under
                            // files/Frame as a PNG at quality 100. ivMask gets the bitmap only if
                            // this write succeeds; the thumbnail has already received a circular
                            // copy.
                            FileOutputStream out = new FileOutputStream(getFilesDir() + "/Frame/" + fileName);
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            ivMask.setImageBitmap(bmp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }
    };

    DisplayImageOptions optsFull, optsThumb;

    private void initImageLoader() {

        // optsFull keeps the decoded image at its original size, and optsThumb scales it exactly
        // to the target view. Both cache on disk and use RGB_565, which takes 2 bytes per pixel
        // and has no alpha.
        optsFull = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        optsThumb = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // optsThumb becomes the default for calls that pass no options. The weak memory cache lets
        // cached bitmaps be reclaimed when memory runs low.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
    }

}
