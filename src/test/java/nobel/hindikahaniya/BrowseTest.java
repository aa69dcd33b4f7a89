package nobel.hindikahaniya;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BrowseTest extends AppFlow {

    @Test
    public void kahaniyaOpensEveryCategory() {
        IndexScreen index = openCategories();
        GridView grid = index.findViewById(R.id.index_grid);
        assertEquals(4, grid.getChildCount());
        assertEquals("जंगल की कहानियाँ", ((TextView) grid.getChildAt(0).findViewById(R.id.griad_txt)).getText().toString());
    }
}
