/*
 * Posted by SaveShareListener one second after share.jpg is written. It opens QuotePersonalisation
 * with the file's content URI as a "uri" string extra, then hides the editor's static loading bar.
 */
package tqc.createquotes.textonphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class PersonalisationLauncher implements Runnable {
    public final SaveShareListener listener;
    public final Uri uri;

    @Override
    public void run() {
        Intent intent = new Intent(listener.activity, QuotePersonalisation.class);
        intent.putExtra("uri", uri.toString());
        listener.activity.startActivity(intent);
        EditActivity.loadingBar.setVisibility(View.GONE);
    }

    public PersonalisationLauncher(SaveShareListener listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }
}
