/*
 * Builds one story's reading screen. It opens the database, loads the story by id, and shows its
 * title and text under a header title and image taken from AppConstants. Tapping the favorite
 * button flips the story's fav flag in the database and swaps the icon. A mostly horizontal swipe
 * on the scroll view clicks the activity's next or prev view.
 */
package nobel.hindikahaniya;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import util.AppConstants;
import util.TextFormatter;

/**
 * Shows the one story whose id arrives under "id" in the arguments bundle. Each view creation
 * opens its own StoryDatabase, closed when the view goes.
 */
public class StoryFragment extends Fragment {


    TextView bodyView;
    ImageView imageView;
    Story story;
    StoryDatabase storyDatabase;
    ImageView favoriteButton;
    ScrollView scrollView;
    TextView descTitleView;
    TextView titleView;
    /**
     * The down fields record where the press started, and the up fields where it ended; together
     * they give the swipe direction.
     */
    float downX;
    float upX;
    float downY;
    float upY;

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "CutPasteId"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, null);
        titleView = view.findViewById(R.id.txt_title);
        bodyView = view.findViewById(R.id.desc_txt_text);
        descTitleView = view.findViewById(R.id.desc_txt_title);
        imageView = view.findViewById(R.id.desc_img_title);
        scrollView = view.findViewById(R.id.desc_scroll);
        favoriteButton = view.findViewById(R.id.fav);
        storyDatabase = new StoryDatabase(getActivity());
        // ensureDatabase must run first so the file exists before openDatabase opens it.
        storyDatabase.ensureDatabase();
        storyDatabase.openDatabase();
        Bundle bundle = this.getArguments();
        assert bundle != null;
        // Unboxes the stored value; a missing "id" key gives null and throws NullPointerException.
        int id = (int) bundle.get("id");
        story = storyDatabase.getStory(id);
        titleView.setText(AppConstants.title);
        // Looks up the drawable by name at runtime in the activity's package.
        imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(AppConstants.image, "drawable", getActivity()
                .getPackageName())));
        descTitleView.setText(story.getTitle() + "\n" + " - - - - - - -");
        bodyView.setText(story.getText());
        // A flag of 1 shows the filled icon; any other value shows the empty one.
        if (story.getFavorite() == 1) {
            showFavoriteIcon();
        } else {
            showUnfavoriteIcon();
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // No break follows, so a down event falls into the up block. With equal down
                    // and up coordinates both deltas are 0, no swipe fires, and false is returned.
                    case MotionEvent.ACTION_DOWN: {

                        downX = event.getX();
                        downY = event.getY();
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();
                        // A positive deltaX means the finger moved left. For example, down at
                        // x=300 and up at x=100 gives deltaX 200. If that beats the vertical
                        // movement and the paging slop, the next view is clicked.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal, and farther than a tap may drift?
                        if (Math.abs(deltaX) > Math.abs(deltaY)
                                && Math.abs(deltaX) > ViewConfiguration.get(v.getContext()).getScaledPagingTouchSlop()) {
                            // left or right
                            if (deltaX >= 0) {
                                // right to left swipe
                                getActivity().findViewById(R.id.next).callOnClick();
                                return true;
                            } else {
                                getActivity().findViewById(R.id.prev).callOnClick();
                                return true;
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // vertically.
                return false;
            }

        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decides from the in-memory flag. It writes the database first, then updates the
                // flag and icon so the next tap toggles back.
                if (story.getFavorite() == 0) {
                    storyDatabase.markFavorite(story.getId(), AppConstants.tableName);
                    TextFormatter.showMessage(getActivity(), getResources().getString(R.string.add_fav));
                    story.setFavorite(1);
                    showFavoriteIcon();
                } else {
                    storyDatabase.unmarkFavorite(story.getId(), AppConstants.tableName);
                    TextFormatter.showMessage(getActivity(), getResources().getString(R.string.remove_fav));
                    story.setFavorite(0);
                    showUnfavoriteIcon();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the database opened in onCreateView before the view is torn down.
        storyDatabase.closeDatabase();
        super.onDestroyView();
    }

    void showUnfavoriteIcon() {
        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_0));
    }

    void showFavoriteIcon() {
        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_1));
    }
}
