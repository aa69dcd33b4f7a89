/*
 * Shows one story at a time in a fragment and pages through the story ids of the current category
 * with next and previous buttons. onCreate sets up ads and starts DescLoadTask. That task opens
 * StoryDatabase, picks the category from AppConstants.position, loads the id list and sets
 * position. finishLoad then wires the buttons and shows the first page. Each page turn moves
 * position, rebuilds StoryFragment with the story id and, in favorites mode, reloads the ids. Back
 * opens a confirm dialog whose yes button updates the category's favorite mark and leaves through
 * the ad manager.
 */
package nobel.hindikahaniya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ads.AdManager;
import app.ads.ScreenAdManager;
import util.AppConstants;
import util.TextFormatter;

import java.util.ArrayList;

public class DescScreen extends FragmentActivity {

    Animation animFromLeft, animFromRight, animToLeft, animToRight;
    ImageView nextButton, prevButton;
    /**
     * position indexes ids and currentId is the story id at that index. itemCount is the size ids
     * had at the last reload, compared with the new size after a favorites reload.
     */
    int currentId, position, itemCount;
    ArrayList<Story> items;
    ArrayList<Integer> ids;
    ProgressBar progressBar;
    FrameLayout frameLayout;
    StoryFragment descFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    StoryDatabase db;
    Story currentItem;
    ScreenAdManager adManager;
    /**
     * Picks the slide direction in showCurrentPage: true slides in from the right, false from the
     * left. It is still false for the first page.
     */
    boolean movingForward = false;

    /**
     * Appends "l.hi" to s, so "abc" becomes "abcl.hi".
     */
    public static String addLanguageSuffix(String s) {
        return s.concat("l." + "hi");
    }

    /**
     * Untitled dialog on a transparent background. Yes leaves the screen through buildNextIntent
     * and the ad manager; no only cancels the dialog.
     */
    private void showExitDialog() {
        final android.app.Dialog dialog = new android.app.Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.exit_dialog, null);

        v.findViewById(R.id.btn_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = buildNextIntent();
                launchWithAds(intent);
            }
        });

        v.findViewById(R.id.btn_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // requestFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * First syncs the category's favorite mark with db.hasFavoriteInCategory, then picks the
     * destination. The story list always returns to SubIndexScreen. Favorites mode returns there
     * only while this category keeps a favorite, otherwise to IndexScreen if any favorite remains,
     * otherwise to HomeScreen.
     */
    private Intent buildNextIntent() {
        if (db.hasFavoriteInCategory(AppConstants.categoryId))
            db.markFavorite(AppConstants.categoryId, "category");
        else
            db.unmarkFavorite(AppConstants.categoryId, "category");

        if (AppConstants.listType.equalsIgnoreCase("story"))
            return new Intent(getHostActivity(), SubIndexScreen.class);
        else if (db.hasFavoriteInCategory(AppConstants.categoryId))
            return new Intent(getHostActivity(), SubIndexScreen.class);
        else if (db.hasFavorites())
            return new Intent(getHostActivity(), IndexScreen.class);
        else
            return new Intent(getHostActivity(), HomeScreen.class);
    }

    void launchWithAds(Intent intent) {
        adManager.navigateOnBack(intent, this.progressBar);
    }

    Activity getHostActivity() {
        return this;
    }

    /**
     * Favorites mode uses AdManager.clickConfig and the story list uses detailConfig. Both are
     * static configs that HomeScreen.loadAdIds copies in. The banner loads at once.
     */
    void initAds() {
        if (AppConstants.listType.equalsIgnoreCase("fav"))
            this.adManager = new ScreenAdManager(this, AdManager.clickConfig);
        else
            this.adManager = new ScreenAdManager(this, AdManager.detailConfig);
        this.adManager.loadBanner();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    void bindViews() {
        this.prevButton = findViewById(R.id.prev);
        this.nextButton = findViewById(R.id.next);
        this.progressBar = findViewById(R.id.progress_bar);
        this.frameLayout = findViewById(R.id.frame_fragment);
    }

    void setupAnimations() {
        this.prevButton.setOnClickListener(createNavListener());
        this.nextButton.setOnClickListener(createNavListener());
        this.animFromLeft = AnimationUtils.loadAnimation(getHostActivity(), R.anim.from_left);
        this.animFromLeft.setDuration(800L);
        this.animFromRight = AnimationUtils.loadAnimation(getHostActivity(), R.anim.from_right);
        this.animFromRight.setDuration(800L);
        this.animToRight = AnimationUtils.loadAnimation(getHostActivity(), R.anim.to_right);
        this.animToRight.setDuration(800L);
        this.animToLeft = AnimationUtils.loadAnimation(getHostActivity(), R.anim.to_left);
        this.animToLeft.setDuration(800L);
    }

    /**
     * Builds a new StoryFragment carrying the story id under "id" and swaps it into
     * frame_fragment. The enter and exit animations are chosen by movingForward.
     */
    void showCurrentPage() {
        updateCurrentId();
        this.currentItem = db.getStory(this.currentId);
        Bundle bundle = new Bundle();
        bundle.putInt("id", currentId);
        descFragment = new StoryFragment();
        descFragment.setArguments(bundle);
        if (movingForward) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
            this.fragmentTransaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
        } else {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
            this.fragmentTransaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
        }
        this.fragmentTransaction.replace(R.id.frame_fragment, this.descFragment);
        this.fragmentTransaction.commit();

        // Only on the last page is an interstitial preloaded. For example, with 5 ids, position 4
        // gives 4 + 1 >= 5.
        if ((this.position + 1) >= ids.size()) {
            Log.e("adsManager", "loadInterstitialAds()");
            if (this.adManager != null)
                this.adManager.loadInterstitial();
        }
    }

    /**
     * One listener serves both arrows, told apart by view id. At either end position is left as it
     * is and the "nomore" string is shown.
     */
    View.OnClickListener createNavListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.next:
                        if ((position + 1) < ids.size()) {
                            position++;
                            updateCurrentId();
                            movingForward = true;
                            showCurrentPage();
                            // In favorites mode the id list is reloaded after the page is shown,
                            // so stories no longer marked favorite drop out of the paging.
                            if (AppConstants.listType.equalsIgnoreCase("fav"))
                                loadIds();
                            // When the reload shrank the list, position steps back to stay on the
                            // story just shown. For example, ids [3,7,9] with position 0 shows 3.
                            // Next moves to 1 and shows 7. The reload gives [7,9], so itemCount 3
                            // > 2 becomes 2 and position 0 again points at 7.
                            if (itemCount > ids.size()) {
                                itemCount = ids.size();
                                position--;
                            }
                        } else
                            TextFormatter.showMessage(getHostActivity(), getResources().getString(R.string.nomore));
                        return;

                    case R.id.prev:
                        if (position > 0) {
                            position--;
                            updateCurrentId();
                            movingForward = false;
                            showCurrentPage();
                            if (AppConstants.listType.equalsIgnoreCase("fav"))
                                loadIds();
                            // The story left out lies after this position, so only the count
                            // follows the reloaded list.
                            itemCount = ids.size();
                        } else
                            TextFormatter.showMessage(getHostActivity(), getResources().getString(R.string.nomore));
                        return;
                }

            }
        };
    }

    /**
     * ArrayList.get throws if position is outside ids, so callers bound position before calling
     * this.
     */
    void updateCurrentId() {
        this.currentId = ids.get(this.position);
    }

    /**
     * Reads AppConstants.categoryId, so the category must be set first. Any listType other than
     * "story" or "fav" leaves ids unchanged.
     */
    void loadIds() {
        if (AppConstants.listType.equals("story"))
            ids = db.getStoryIdsByCategory(AppConstants.categoryId);
        else if (AppConstants.listType.equals("fav"))
            ids = db.getFavoriteStoryIds(AppConstants.categoryId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desc_screen);
        initAds();
        // The database and ids are loaded off the main thread. The buttons only get listeners in
        // finishLoad, so no page turn can happen before ids is filled.
        new DescLoadTask().execute();
    }

    /**
     * Ads are released before the activity's own teardown. adManager is set in onCreate, so
     * it is non-null here and in onPause/onResume.
     */
    @Override
    protected void onDestroy() {
        this.adManager.destroyAds();
        // db is created by the load task, so it is still null if the activity is destroyed before
        // loadData runs.
        if (db != null) db.closeDatabase();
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


    @SuppressLint("StaticFieldLeak")
    class DescLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            loadData(params);
            return null;
        }

        /**
         * Order matters here. The category lookup sets AppConstants.categoryId, which loadIds
         * reads, and updateCurrentId needs both ids and position.
         */
        protected Void loadData(Void... params) {
            db = new StoryDatabase(getHostActivity());
            db.ensureDatabase();
            db.openDatabase();
            DescScreen.this.ids = new ArrayList<>();
            DescScreen.this.currentItem = new Story();
            DescScreen.this.currentId = AppConstants.storyId;
            if (AppConstants.listType.equalsIgnoreCase("story"))
                DescScreen.this.items = DescScreen.this.db.getCategories();
            else
                DescScreen.this.items = DescScreen.this.db.getFavoriteCategories();

            // A stale index is reset to 0 before items is indexed. For example, position 5 with
            // only 3 categories becomes 0.
            if (AppConstants.position >= items.size())
                AppConstants.position = 0;
            AppConstants.categoryId = DescScreen.this.items.get(AppConstants.position).getCategoryId();
            AppConstants.title = items.get(AppConstants.position).getTitle();
            AppConstants.image = items.get(AppConstants.position).getImage();

            bindViews();
            descFragment = new StoryFragment();
            fragmentManager = getSupportFragmentManager();
            loadIds();
            // The value taken from AppConstants.storyId at the top becomes the index into ids.
            // updateCurrentId then replaces currentId with the story id found at that index.
            DescScreen.this.position = DescScreen.this.currentId;
            updateCurrentId();
            itemCount = ids.size();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            finishLoad(result);
        }

        /**
         * Runs on the main thread after loading. showCurrentPage sees movingForward still false,
         * so the first page slides in from the left.
         */
        protected void finishLoad(Void result) {
            setupAnimations();
            showCurrentPage();
            progressBar.setVisibility(View.GONE);
        }
    }
}
