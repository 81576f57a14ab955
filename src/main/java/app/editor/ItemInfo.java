package app.editor;

/**
 * Plain holder for a category's image URL, page URL, URL type and title.
 */
public class ItemInfo {
    public String imageUrl;
    public String urlType;
    public String pageUrl;
    public String title;
}
