/*
 * Shows one row per entry of iconArray. Each row has a title from nameArray at the same index and
 * an image that Glide loads from the icon string. getView inflates a row only when no recycled row
 * is given, and reuses it through a ViewHolder stored in the view's tag.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selfie.beautyplus.b612.R;

public class BackActivityListAdapter extends BaseAdapter {
    String TAG = "ListAdapter";
    private Activity mContext;
    private LayoutInflater infalter;
    ArrayList<String> iconArray = new ArrayList<String>();
    ArrayList<String> nameArray = new ArrayList<String>();

    int width;

    /**
     * The two lists are kept by reference, not copied. nameArray must have at least as many
     * entries as iconArray, because getCount uses iconArray's size.
     */
    public BackActivityListAdapter(Activity _context, ArrayList<String> array, ArrayList<String> array1) {
        infalter = (LayoutInflater) _context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = _context;
        this.iconArray = array;
        this.nameArray = array1;
    }

    public int getCount() {
        return iconArray.size();
    }

    /**
     * Returns the position itself rather than a data item.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView image;
        TextView des;
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;

        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        width = metric.widthPixels;
        int height = metric.heightPixels;

        // A recycled row already carries its ViewHolder in its tag, so child views are looked up
        // only when a new row is inflated.
        if (convertView == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_back_activity_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.imglogo);
            holder.title = (TextView) v.findViewById(R.id.txtname);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.title.setText(nameArray.get(position));
        // Glide center-crops the image into the row's ImageView and shows the launcher icon until
        // the image arrives.
        Glide.with(mContext).load(iconArray.get(position)).centerCrop().placeholder(R.drawable.ic_launcher).crossFade().
                into(holder.image);
        System.gc();
        return v;
    }
}
