package app.editor;

/**
 * Plain holder for a share summary, name and url.
 */
public class ShareInfo {
    public String summary;
    public String name;
    public String url;
}
