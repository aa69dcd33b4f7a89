/*
 * Activity base whose getActivity() returns the instance itself, while onCreate only defers to the
 * superclass.
 */
package nobel.hindikahaniya;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
