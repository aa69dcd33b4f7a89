/*
 * Plain holder for one story or category row, filled through setters and read back through
 * getters. The list queries set only some fields, so the others keep their defaults: 0 for ints
 * and null for strings.
 */
package nobel.hindikahaniya;

public class Story {
    int id;
    String title;
    String text;
    String image;
    String label;
    /**
     * Holds the fav column, which the database code writes as 0 or 1.
     */
    int favorite;
    int categoryId;

    /**
     * Returns the given name with a fixed suffix appended; a null name throws NullPointerException
     * from concat.
     */
    public static String appendSuffix(String name) {
        return name.concat("ndik");
    }

    public String getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
