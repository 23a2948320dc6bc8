package selfie.beautyplus.b612.com.njdev.piceditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import selfie.beautyplus.b612.R;

/**
 * Launcher: "Edit Photo" picks an image from the gallery, stores its file path in
 * Constants.selected_image_path and opens Imagemake; "My Folder" opens MyFolderPage.
 */
public class HomePage extends Activity implements OnClickListener {

    static final int REQ_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnEditPhoto).setOnClickListener(this);
        findViewById(R.id.btnMyFolder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditPhoto:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, REQ_PICK_IMAGE);
                break;
            case R.id.btnMyFolder:
                startActivity(new Intent(getApplicationContext(), MyFolderPage.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK_IMAGE || resultCode != RESULT_OK || data == null
                || data.getData() == null)
            return;
        String path = getPath(data.getData());
        if (path == null)
            return;
        Constants.selected_image_path = path;
        startActivity(new Intent(getApplicationContext(), Imagemake.class));
        // Imagemake opens a new HomePage when it is left, so this one does not stay behind it.
        finish();
    }

    /**
     * A file:// Uri gives its path; a content:// Uri is looked up in MediaStore's DATA column.
     * Returns null when the provider has no such row.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null)
            return null;
        String path = null;
        if (cursor.moveToFirst())
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }
}
