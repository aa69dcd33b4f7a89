/*
 * Home menu with four image buttons: the full story index, the favorites index, the rating link
 * and the more-apps link. onCreate records the package name in a static field and copies the ad
 * settings from AdIds into AdManager's static fields, which the other screens pass to their ad
 * managers. Each button fades on click. The two index buttons set AppConstants.listType before
 * starting IndexScreen and then finish this activity.
 */
package nobel.hindikahaniya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.ads.AdIds;
import app.ads.AdManager;
import util.AppConstants;
import util.TextFormatter;

public class HomeScreen extends BaseActivity {

    Animation fadeAnim;
    ImageView kahaniyaButton, favButton, rateButton, moreAppButton;
    AdIds adIds;
    int[] imageResIds = {R.drawable.arro, R.drawable.back, R.drawable.btn1, R.drawable.btn2, R.drawable.btn3,
            R.drawable.btn4, R.drawable.btnlist1, R.drawable.btnlist2, R.drawable.btnlist4, R.drawable.btnlist4,
            R.drawable.btnlist5, R.drawable.btnlist6, R.drawable.btnlist7, R.drawable.btnlist8, R.drawable.btnlist9,
            R.drawable.list_back};

    /**
     * Set in onCreate, so getAppPackage returns null until a HomeScreen has been created in this
     * process.
     */
    private static String packageName;

    public static String getAppPackage() {
        return packageName;
    }

    /**
     * Copies every AdIds setting into AdManager statics. Screens read these later, such as
     * detailConfig in DescScreen and listConfig in SubIndexScreen, so this must run before those
     * screens build their ad managers.
     */
    void loadAdIds() {
        AdManager.enabled = adIds.isEnabled();
        AdManager.splashConfig = adIds.getSplashConfig();
        AdManager.listConfig = adIds.getListConfig();
        AdManager.detailConfig = adIds.getDetailConfig();
        AdManager.exitConfig = adIds.getExitConfig();
        AdManager.backConfig = adIds.getBackConfig();
        AdManager.clickConfig = adIds.getClickConfig();
    }

    View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(HomeScreen.this.fadeAnim);
                switch (view.getId()) {
                    case R.id.home_kahaniya:
                        Intent intent = new Intent(HomeScreen.this.getActivity(), IndexScreen.class);
                        // listType is set before IndexScreen starts, because IndexScreen reads it
                        // to choose between all categories and favorite ones.
                        AppConstants.listType = "story";
                        startActivity(intent);
                        finish();
                        return;

                    case R.id.home_fav:
                        // The database is opened only to check for favorites and is closed on both
                        // paths. With no favorites, a message is shown and the home screen stays.
                        StoryDatabase db = new StoryDatabase(HomeScreen.this.getActivity());
                        db.ensureDatabase();
                        db.openDatabase();
                        if (db.hasFavorites()) {
                            intent = new Intent(HomeScreen.this.getActivity(), IndexScreen.class);
                            AppConstants.listType = "fav";
                            startActivity(intent);
                            finish();
                        } else
                            TextFormatter.showMessage(HomeScreen.this.getActivity(), HomeScreen.this.getResources().getString(R.string.no_fav));
                        db.closeDatabase();
                        return;

                    case R.id.home_rate:
                        // Both link buttons check connectivity first and otherwise show the
                        // no_internet message. The rating link appends the fixed id
                        // "nobel.hindikahaniya" to the on_rate string, not packageName.
                        if (TextFormatter.isOnline(HomeScreen.this.getActivity()))
                            TextFormatter.openLink(HomeScreen.this.getActivity(), HomeScreen.this.getResources().getString(R.string.on_rate) + "nobel.hindikahaniya");
                        else
                            TextFormatter.showMessage(HomeScreen.this.getActivity(), HomeScreen.this.getResources().getString(R.string.no_internet));

                        return;

                    case R.id.home_moreapp:
                        if (TextFormatter.isOnline(HomeScreen.this.getActivity()))
                            TextFormatter.openLink(HomeScreen.this.getActivity(), HomeScreen.this.getResources().getString(R.string.on_moreapp) + "Noble+App");
                        else
                            TextFormatter.showMessage(HomeScreen.this.getActivity(), HomeScreen.this.getResources().getString(R.string.no_internet));

                        return;
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back closes the home screen directly, with no ad manager involved.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        packageName = getPackageName();
        fadeAnim = new AlphaAnimation(1.0F, 0.0f);
        fadeAnim.setDuration(300L);
        kahaniyaButton = findViewById(R.id.home_kahaniya);
        favButton = findViewById(R.id.home_fav);
        moreAppButton = findViewById(R.id.home_moreapp);
        rateButton = findViewById(R.id.home_rate);
        // Each button gets its own listener instance, but all of them share the same switch on
        // view id.
        kahaniyaButton.setOnClickListener(createClickListener());
        favButton.setOnClickListener(createClickListener());
        rateButton.setOnClickListener(createClickListener());
        moreAppButton.setOnClickListener(createClickListener());
        adIds = new AdIds();
        loadAdIds();

    }
}
