/*
 * Holds three public strings, info, label and link, with no behaviour.
 */
package app.editor;

public class ItemMeta {
    public String info;
    public String label;
    public String link;
}
