/*
 * Final screen after saving. Each button leaves it by finishing first and then starting the chosen
 * screen, and back leads to the home screen rather than the previous one.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import selfie.beautyplus.b612.R;

/**
 * Shows Imagemake.bitsave and shares BClipartPage.mFileTemp, the JPEG its save wrote; both statics
 * must be set before this screen opens.
 */
public class DoneImage extends Activity {
    ImageView imgdone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.doneimagepage);
            imgdone = (ImageView) findViewById(R.id.imgdone);
            imgdone.setImageBitmap(Imagemake.bitsave);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * finish() comes before startActivity, and the new screen still starts, because finishing only
     * schedules this activity's destruction.
     */
    public void home_click(View v) {
        finish();
        startActivity(new Intent(getApplicationContext(), HomePage.class));
    }

    public void folder_click(View v) {
        finish();
        startActivity(new Intent(getApplicationContext(), MyFolderPage.class));
    }

    public void share_click(View v) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(BClipartPage.mFileTemp));
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Back goes to HomePage instead of returning through the activity stack.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(getApplicationContext(), HomePage.class));
    }
}
