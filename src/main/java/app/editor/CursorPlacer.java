/*
 * Runnable posted to the editor's text field after its text is set: selects the whole text when it
 * matches the placeholder in any letter case, otherwise places the cursor after the last
 * character, ignoring an out-of-range index.
 */
package app.editor;

public class CursorPlacer implements Runnable {
    public final EditorDialog editor;
    public final String text;

    public CursorPlacer(EditorDialog dialog, String text) {
        this.editor = dialog;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // The placeholder text is selected whole so typing replaces it
            if (this.text.equalsIgnoreCase("Double Tap To Edit")) {
                this.editor.editText.setSelection(0, this.text.length());
            } else {
                this.editor.editText.setSelection(this.text.length());
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
