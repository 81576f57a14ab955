/*
 * Runs after the editor field is filled: selects all text when it equals the fixed phrase in the
 * check, ignoring case, otherwise places the cursor at the end.
 */
package app.editor;

public class TextSelectionRunnable implements Runnable {
  public final TextEditorDialog dialog;

  public final String text;

  @Override
  public void run() {
    try {
      if (text.equalsIgnoreCase("Double Tap To Edit")) {
        dialog.editText.setSelection(0, text.length());
      } else {
        dialog.editText.setSelection(text.length());

      }
    } catch (IndexOutOfBoundsException e) {
    }
  }

  public TextSelectionRunnable(TextEditorDialog dialog, String text) {
    this.dialog = dialog;
    this.text = text;
  }
}
