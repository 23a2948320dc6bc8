/*
 * Pager adapter that gives each path in _imagePaths its own page. instantiateItem inflates the
 * full-screen layout, has Glide load the path as a bitmap into its zoomable image view, and adds
 * the page to the ViewPager. destroyItem removes that page again. The page's root view serves as
 * its key object.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selfie.beautyplus.b612.R;

public class FullScreenImage_Adapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;

    public FullScreenImage_Adapter(Activity activity,
                                   ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough. The cast requires the layout root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added to the pager explicitly below, and the
        // same view is returned as the key.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        TouchImageView imgDisplay = (TouchImageView) viewLayout
                .findViewById(R.id.imgDisplay);

        Glide.with(_activity).load(_imagePaths.get(position)).asBitmap().into(imgDisplay);

        ViewPager vp = (ViewPager) container;
        vp.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        RelativeLayout viewLayout = (RelativeLayout) object;
        vp.removeView(viewLayout);
    }

}
