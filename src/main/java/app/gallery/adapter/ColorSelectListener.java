/*
 * Callback the color adapters call with a tapped swatch's position and hex.
 */
package app.gallery.adapter;

public interface ColorSelectListener {
    void onColorSelected (int pos, String color, boolean isCustom);
}
