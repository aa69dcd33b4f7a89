/*
 * List of the stories in the category held in AppConstants.categoryId, drawn from all stories or
 * only favorites depending on listType. SubIndexLoadTask reads ids and stories in the background.
 * onLoaded then shows the header, fills the RecyclerView and restores any saved scroll state. A
 * tap saves the scroll state and story id in AppConstants and opens DescScreen through the ad
 * manager. Back clears the saved state and returns to IndexScreen.
 */
package nobel.hindikahaniya;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AdManager;
import app.list.ItemListAdapter;
import util.AppConstants;

import java.util.ArrayList;

public class SubIndexScreen extends BaseActivity implements ItemListAdapter.OnItemClickListener{
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    ItemListAdapter adapter;
    TextView titleView;
    ImageView iconView;
    StoryDatabase db;
    ArrayList<Integer> ids;
    ArrayList<Story> items;
    AdManager adManager;

    @Override
    public void onItemClick(int itemId) {
        // The scroll state is kept in a static field. When DescScreen later opens a new
        // SubIndexScreen, onLoaded can then put the list back where it was.
        AppConstants.listState = this.layoutManager.onSaveInstanceState();
        Intent detailIntent = new Intent(getActivity(), DescScreen.class);
        AppConstants.storyId = itemId;
        launchWithAds(detailIntent);
    }

    void launchWithAds(Intent intent) {
        adManager.navigateOnClick(intent, this.progressBar);
    }

    @Override
    public void onBackPressed() {
        // Cleared so that entering this list again from the index starts at the top.
        AppConstants.listState = null;
        returnWithAds(new Intent(getActivity(), IndexScreen.class));
    }

    /**
     * Favorites mode uses backConfig and the story list uses listConfig.
     */
    void initAds() {
        this.adManager = AppConstants.listType.equalsIgnoreCase("fav") ?
                new AdManager(this, AdManager.backConfig) :
                new AdManager(this, AdManager.listConfig);
    }

  void returnWithAds(Intent intent) {
        adManager.navigateOnBack(intent, this.progressBar);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_index_screen);
        new SubIndexLoadTask().execute();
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
        titleView = findViewById(R.id.sub_index_txt_title);
        iconView = findViewById(R.id.sub_index_img_title);
        recyclerView = findViewById(R.id.recycler_sub_index);
        progressBar = findViewById(R.id.progress_bar);

    }

    void showHeader() {
        titleView.setText(AppConstants.title);
        // AppConstants.image is a drawable name resolved at run time, and getIdentifier returns 0
        // when no drawable has that name.
        iconView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(AppConstants.image, "drawable", getPackageName())));
    }

    @SuppressLint("StaticFieldLeak")
    class SubIndexLoadTask extends AsyncTask<Void, Void, ArrayList<Story>> {

        @Override
        protected ArrayList<Story> doInBackground(Void... params) {
            return loadData(params);
        }

        protected ArrayList<Story> loadData(Void... params) {
            db = new StoryDatabase(getActivity());
            db.ensureDatabase();
            db.openDatabase();
            // Starts empty, so a listType other than "story" or "fav" yields an empty list rather
            // than null.
            SubIndexScreen.this.items = new ArrayList<Story>();
            if (AppConstants.listType.equals("story")) {
                SubIndexScreen.this.ids = db.getStoryIdsByCategory(AppConstants.categoryId);
                SubIndexScreen.this.items = db.getStoriesByIds(SubIndexScreen.this.ids);
            } else if (AppConstants.listType.equals("fav")) {
                SubIndexScreen.this.ids = db.getFavoriteStoryIds(AppConstants.categoryId);
                SubIndexScreen.this.items = db.getStoriesByIds(ids);
            }
            db.closeDatabase();
            bindViews();
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // The adapter is created without items. setItems fills it in onLoaded, with this
            // activity receiving the clicks.
            adapter = new ItemListAdapter(getActivity(), SubIndexScreen.this);
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<Story> loadedItems) {
            super.onPostExecute(loadedItems);
            onLoaded(loadedItems);
        }

        protected void onLoaded(ArrayList<Story> loadedItems) {
            showHeader();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Items are set before the scroll state is restored, so the saved offset is applied to
            // a filled list.
            adapter.setItems(loadedItems);
            if (AppConstants.listState != null)
                layoutManager.onRestoreInstanceState(AppConstants.listState);
            progressBar.setVisibility(View.GONE);
        }
    }

}
