/*
 * Supplies grid cells for a list of Story items. Each cell gets the story title and an image,
 * found by looking up the story's image string as a drawable resource name in the app package and
 * drawn through Glide with center crop and a placeholder. A static buildTitle chains helper calls
 * from other classes into one string.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import nobel.hindikahaniya.DescScreen;
import nobel.hindikahaniya.IndexScreen;
import nobel.hindikahaniya.R;
import nobel.hindikahaniya.Story;
import util.TextFormatter;
import util.TextHelper;

public class ImageGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Story> items;
    /**
     * Static, so it is shared by all adapters and replaced by each new one.
     */
    private static LayoutInflater inflater = null;



    public ImageGridAdapter(Activity a, ArrayList<Story> items) {
        activity = a;
        this.items=items;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The calls run in this order: IndexScreen.getTagPrefix, then DescScreen.addLanguageSuffix,
     * Story.appendSuffix, TextFormatter.format and finally TextHelper.convert.
     */
    public static  String buildTitle() {
        String shortTitle = DescScreen.addLanguageSuffix(IndexScreen.getTagPrefix());
        String fullTitle = Story.appendSuffix(shortTitle);
        return TextHelper.convert(TextFormatter.format(fullTitle));
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;

        vi = inflater.inflate(R.layout.image_view_for_grid, null);
        TextView txtview=vi.findViewById(R.id.griad_txt); // title
        ImageView img=vi.findViewById(R.id.grid_img);

        Story story= items.get(position);
        txtview.setText(story.getTitle());
        // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
        // Resources.NotFoundException.
        img.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(story.getImage(), "drawable", activity.getPackageName())));

         // Glide loads the same resource id again, showing btnlist1 until it is ready and caching
         // it on disk.
         Glide.with(activity) // Use the Activity context
                .load(activity.getResources().getIdentifier(story.getImage(), "drawable", activity.getPackageName()))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.btnlist1)
                .into(img);




        return vi;
    }



}
