/*
 * Shows a grid of sticker images for one folder, combining bundled assets under stickers/<folder>
 * with files saved in the app's internal Stickers/<folder> directory, and returns the user's pick
 * to the calling activity. onCreate builds the list of image URIs, sets up the shared Universal
 * Image Loader, then binds the grid adapter, which draws each URI into its own cell. On a tap, the
 * chosen image is put in the static bmp field before the activity finishes with RESULT_OK, so the
 * caller should read bmp only after that result. When launched with fromPIP, it returns just the
 * tapped position instead.
 */
package selfie.beautyplus.b612.com.stickers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class StickerGridActivity extends Activity implements AdapterView.OnItemClickListener {
    ArrayList<HsItem> list = new ArrayList<HsItem>();
    String[] names;

    private ImageLoader imageLoader;

    /**
     * Carries the picked sticker back to the caller; it is static so it outlives this activity
     * after finish().
     */
    static public Bitmap bmp;

    GridView gv;
    ImageAdapter adapter;
    String folderName;

    boolean fromPIP;

    DisplayImageOptions optsFull, optsThumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_grid);

        folderName = getIntent().getStringExtra("folderName");
        fromPIP = getIntent().getBooleanExtra("fromPIP", false);

        // Asset entries are added first, so list indices 0..names.length-1 match the names array
        // one to one.
        names = getNames("stickers/" + folderName);
        for (String s : names)
            list.add(new HsItem("assets://" + s, true));
        // mkdirs makes sure the folder exists before it is listed; on a first run it is empty and
        // adds nothing.
        final File folder = new File(getFilesDir() + "/Stickers/" + folderName);
        if (!folder.exists())
            folder.mkdirs();
        File[] files = folder.listFiles();
        for (File f : files)
            list.add(new HsItem("file://" + f.getAbsolutePath(), true));

        // Must run before getInstance() is used here or in getView, since the loader singleton has
        // to be initialised before it displays anything.
        initImageLoader();
        imageLoader = ImageLoader.getInstance();

        gv = (GridView) findViewById(R.id.gridView1);
        adapter = new ImageAdapter();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    private String[] getNames(String p) {
        String[] names = null;
        try {
            names = getAssets().list(p);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names.length; i++)
            names[i] = p + "/" + names[i];

        return names;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh wrapper is built on every call, ignoring convertView; onItemClick relies on
            // this layout, an ImageView as child 0 of a LinearLayout.
            LinearLayout ll = new LinearLayout(StickerGridActivity.this);

            ImageView iv = new ImageView(StickerGridActivity.this);
            // The 80x80 size is in pixels, not dp.
            iv.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            HsItem it = list.get(position);
            if (it.isAvailable)
                imageLoader.displayImage(it.path, iv, optsFull);
            else
                imageLoader.displayImage(it.path, iv, optsThumb);

            ll.addView(iv);

            return ll;
        }
    }

    private void initImageLoader() {
        // NONE keeps the image at its decoded size, while optsThumb uses EXACTLY to scale down to
        // the view; both use ARGB_4444 to halve memory per pixel compared with ARGB_8888.
        optsFull = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.loading)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
        optsThumb = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();

        // WeakMemoryCache holds bitmaps by weak reference, so the garbage collector can reclaim
        // cached images under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache()).build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!fromPIP) {
            final HsItem it = list.get(position);
            final String fileName = new File(it.path).getName();

            if (it.isAvailable) {
                // Asset stickers come first; anything past them is a saved file
                try (InputStream in = getAssets().open(names[position])) {
                    bmp = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bmp = BitmapFactory.decodeFile(it.path.replace("file://",
                            ""));
                }
                // bmp is assigned before the result is set, so the caller sees the new bitmap when
                // it handles RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                imageLoader.displayImage(it.path,
                        (ImageView) ((LinearLayout) view).getChildAt(0),
                        optsFull, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View loadedView) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View loadedView,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View loadedView, Bitmap loadedImage) {
                                try {
                                    // Writes the loaded image as PNG at full quality into the
                                    // sticker folder, so the next onCreate lists it among the
                                    // saved files.
                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100,
                                            new FileOutputStream(getFilesDir()
                                                    + "/Stickers/" + folderName + "/"
                                                    + fileName));
                                    bmp = loadedImage;
                                    setResult(RESULT_OK);
                                    finish();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View loadedView) {

                            }
                        });
            }
        } else {
            Intent resultIntent = new Intent();
            // The position indexes the combined list: assets first, then saved files.
            resultIntent.putExtra("position", position);
            setResult(RESULT_OK, resultIntent);
            finish();
            // Called after finish() to swap the closing transition: no enter animation, and
            // dialog_close for the exit.
            overridePendingTransition(0, R.anim.dialog_close);
        }
    }
}
