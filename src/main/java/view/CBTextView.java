/*
 * TextView subclass that applies the shared typeface from TextHelper in every constructor.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import util.TextHelper;

public class CBTextView extends TextView {
    public CBTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public CBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public void applyTypeface() {
        // Skipped in layout editor previews; if loading fails, the exception is ignored and the
        // default typeface stays.
        if (!isInEditMode()) {
            try {
                setTypeface(TextHelper.getTypeface(getContext()));
            } catch (Exception ignored) {

            }
        }
    }
}
