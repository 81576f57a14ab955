package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tqc.createquotes.textonphoto.MainActivity;

public class RateAppListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;
    
    public RateAppListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent("android.intent.action.VIEW", 
            Uri.parse("market://details?id=" + activity.getPackageName())));
        dialog.dismiss();
    }
}
