/*
 * Callback receiving the chosen item's index and its image URI.
 */
package app.gallery.adapter;

public interface StickerSelectListener {
    void onItemSelected(int index, String stickerUri); 
}
