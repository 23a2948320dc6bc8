/*
 * Keeps Utilities.IMAGEALLARY and the list view in step with the saved-images folder: loadImages
 * empties and refills that shared static list, then hands it to a new adapter along with the
 * matching file names. The tapped row is written both to the static pos and to the "position"
 * extra. The viewer is started for a result, so only a RESULT_OK return triggers a fresh folder
 * scan.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import selfie.beautyplus.b612.R;

/**
 * Lists the JPEGs saved in "B611 Photo Editor" on external storage (sorted by file name) into
 * Utilities.IMAGEALLARY. A tap sets pos and opens FullScreenViewActivity; after a delete there
 * (RESULT_OK) the folder is read again.
 */
public class MyFolderPage extends Activity {

    /**
     * Public and static, so other classes can read it; it is set on each tap before the viewer
     * starts.
     */
    public static int pos;
    static final int REQ_VIEW_IMAGE = 1;
    ListView lvImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_folder);
        lvImages = (ListView) findViewById(R.id.lvMyFolder);
        lvImages.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                startActivityForResult(new Intent(getApplicationContext(),
                        FullScreenViewActivity.class).putExtra("position", position),
                        REQ_VIEW_IMAGE);
            }
        });
        loadImages();
    }

    private void loadImages() {
        // Clearing first stops a reload from adding every path a second time.
        Utilities.IMAGEALLARY.clear();
        ArrayList<String> names = new ArrayList<String>();
        // listFiles returns null when the folder is missing or unreadable; the check below then
        // leaves the list empty.
        File[] files = new File(Environment.getExternalStorageDirectory()
                + "/B611 Photo Editor/").listFiles();
        if (files != null) {
            // File order is by path, so within one folder it follows the names, e.g. a.jpg before
            // b.jpg.
            Arrays.sort(files);
            for (File f : files) {
                // Skips folders and other files; the test ignores case, so IMG.JPG is listed but
                // photo.jpeg is not.
                if (f.isFile() && f.getName().toLowerCase().endsWith(".jpg")) {
                    Utilities.IMAGEALLARY.add(f.getAbsolutePath());
                    names.add(f.getName());
                }
            }
        }
        lvImages.setAdapter(new BackActivityListAdapter(this, Utilities.IMAGEALLARY, names));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other return, such as back with RESULT_CANCELED, keeps the current list.
        if (requestCode == REQ_VIEW_IMAGE && resultCode == RESULT_OK)
            loadImages();
    }
}
