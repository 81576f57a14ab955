/*
 * Inflates activity_privacy and fills its text view from the privacy_policy string resource, so
 * the text follows the app's resources and locale.
 */
package tqc.createquotes.textonphoto;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy.
 */
public class ReadPrivacy extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        TextView policy = findViewById(R.id.privacy_policy_text);
        policy.setText(R.string.privacy_policy);
    }
}
