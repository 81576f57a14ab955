package app.editor;

/**
 * Plain holder for an item's id, title, category and description.
 */
public class ItemInfo {
    public String id;
    public String description;
    public String category;
    public String title;
}
