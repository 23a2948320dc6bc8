/*
 * Shows one saved image at full screen and offers to set it as wallpaper, share it or delete it.
 * The image is the entry of Utilities.IMAGEALLARY at index MyFolderPage.pos, and both statics must
 * be set before this screen opens. Each action reads that same entry again. An interstitial ad is
 * requested on creation and shown as soon as it loads.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import selfie.beautyplus.b612.R;

public class FullScreenViewActivity extends Activity implements
        OnClickListener {

    private FullScreenImage_Adapter adapter;
    private ImageView btnShare, btnDelete, btnSetWallpaper;
    private TouchImageView img;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_view);

        // The ad request starts before the views are set up, and showing it waits for the load
        // callback.
        showFullAd();
        backButton();

        img = (TouchImageView) findViewById(R.id.iv_image);
        // The image shown is chosen by MyFolderPage.pos. The share, wallpaper and delete actions
        // index the list the same way, so they act on the image on screen.
        img.setImageURI(Uri.parse(Utilities.IMAGEALLARY.get(MyFolderPage.pos)));

        btnShare = (ImageView) findViewById(R.id.share_creation);
        btnShare.setOnClickListener(this);

        btnDelete = (ImageView) findViewById(R.id.delete_creation);
        btnDelete.setOnClickListener(this);

        btnSetWallpaper = (ImageView) findViewById(R.id.setwallpaper_creation);
        btnSetWallpaper.setOnClickListener(this);

        Intent i = getIntent();
        int position = i.getIntExtra("position", 0);

        adapter = new FullScreenImage_Adapter(FullScreenViewActivity.this,
                Utilities.IMAGEALLARY);
    }

    /**
     * onAdLoaded calls showInterstitial, so the ad appears over this screen as soon as it is
     * ready, whenever that happens after creation.
     */
    private void showFullAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstial_ad_unit));
        AdRequest ctrlforfullScreen = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ctrlforfullScreen);
        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the ad as soon as it has loaded
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        // show() is called only once the ad reports loaded, so a call before then does nothing.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    public void backButton() {
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The file is decoded at full size in ARGB_8888 (4 bytes per pixel) and set as the
            // wallpaper. The desired wallpaper size is then suggested at half the screen. Example:
            // a 1080x1920 screen suggests 540x960. The toast appears only if setBitmap did not
            // throw IOException.
            case R.id.setwallpaper_creation:
                WallpaperManager wallpaper = WallpaperManager.getInstance(getApplicationContext());
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(Utilities.IMAGEALLARY.get(MyFolderPage.pos), options);
                    wallpaper.setBitmap(bitmap);
                    wallpaper.suggestDesiredDimensions(width / 2, height / 2);
                    Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;

            case R.id.share_creation:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.fromFile(new File(Utilities.IMAGEALLARY.get(MyFolderPage.pos)));
                System.out.println("Posi 2---" + MyFolderPage.pos);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;

            case R.id.delete_creation:
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Delete!!!")
                        .setMessage("Are you sure delete this Image?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The file is deleted only if it exists, but the list entry is
                                // removed either way. The later entries then shift down by one, so
                                // MyFolderPage.pos names the following image, if there is one. The
                                // caller receives RESULT_OK with an empty Intent.
                                File file = new File(Utilities.IMAGEALLARY.get(MyFolderPage.pos));

                                if (file.exists()) {
                                    file.delete();
                                }
                                Utilities.IMAGEALLARY
                                        .remove(MyFolderPage.pos);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }).setNegativeButton("No", null)
                        .show();
                // Choosing No only dismisses the dialog, and nothing is changed.
                break;

        }

    }
}
