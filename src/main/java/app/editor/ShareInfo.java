package app.editor;

/**
 * Plain holder for a sticker category's title, image URL and page URL.
 */
public class ShareInfo {
    public String title;
    public String imageUrl;
    public String url;
}
