/*
 * Grid of categories, either all of them or only favorite ones, depending on
 * AppConstants.listType. IndexLoadTask reads the list from StoryDatabase in the background and
 * populateList fills the grid on the main thread. A tap stores the chosen category in AppConstants
 * and opens SubIndexScreen through the ad manager. Back returns to HomeScreen through the ad
 * manager as well.
 */
package nobel.hindikahaniya;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AdManager;
import app.list.ImageGridAdapter;
import util.AppConstants;

import java.util.ArrayList;

public class IndexScreen extends BaseActivity {
    GridView gridView;
    ProgressBar progressBar;
    ArrayList<Story> items;
    TextView titleView;
    StoryDatabase db;
    AdManager adManager;


    public static String getTagPrefix() {
        return "nobe";
    }

    void launchWithAds(Intent intent) {
        adManager.navigateOnClick(intent, this.progressBar);
    }

    @Override
    public void onBackPressed() {
        returnWithAds(new Intent(getActivity(), HomeScreen.class));
    }

    void initAds() {
        this.adManager = new AdManager(this, AdManager.exitConfig);
    }

    void returnWithAds(Intent intent) { adManager.navigateOnBack(intent, this.progressBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_screen);
        // initAds comes after execute yet still completes first. onPostExecute is queued on the
        // main thread and cannot run until onCreate returns, and grid taps are only wired there.
        new IndexLoadTask().execute();
        initAds();
    }

    @Override
    protected void onDestroy() {
        this.adManager.destroyAds();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        this.adManager.pauseAds();
        super.onPause();

    }

    @Override
    protected void onResume() {
        this.adManager.resumeAds();
        super.onResume();

    }

    void bindViews() {
        titleView = findViewById(R.id.fav_txt_title);
        gridView = findViewById(R.id.index_grid);
        progressBar = findViewById(R.id.progress_bar);
    }


    void populateList() {
        if (AppConstants.listType.equalsIgnoreCase("story"))
            titleView.setText(getResources().getString(R.string.home_title));
        else
            titleView.setText(getResources().getString(R.string.fav_title));
        gridView.setAdapter(new ImageGridAdapter(getActivity(), items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AppConstants.position is stored along with the category fields because
                // DescScreen rereads the category list and picks the entry at this index.
                AppConstants.position = position;
                AppConstants.categoryId = items.get(position).getCategoryId();
                AppConstants.title = items.get(position).getTitle();
                AppConstants.image = items.get(position).getImage();
                Intent intent = new Intent(getActivity(), SubIndexScreen.class);
                // The item's label is passed to SubIndexScreen under the "tbl" key.
                intent.putExtra("tbl", items.get(position).getLabel());
                launchWithAds(intent);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    class IndexLoadTask extends AsyncTask<Void, Void, ArrayList<Story>> {

        @Override
        protected ArrayList<Story> doInBackground(Void... params) {
            return loadItems(params);
        }

        protected ArrayList<Story> loadItems(Void... params) {
            db = new StoryDatabase(getActivity());
            db.ensureDatabase();
            db.openDatabase();
            bindViews();
            if (AppConstants.listType.equalsIgnoreCase("story"))
                IndexScreen.this.items = IndexScreen.this.db.getCategories();
            else
                IndexScreen.this.items = IndexScreen.this.db.getFavoriteCategories();
            // The database is closed as soon as the list is read, and the returned items are
            // already held in memory.
            db.closeDatabase();
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<Story> loadedItems) {
            super.onPostExecute(loadedItems);
            onLoaded(loadedItems);
        }

        protected void onLoaded(ArrayList<Story> loadedItems) {
            populateList();
            progressBar.setVisibility(View.GONE);
        }
    }

}
