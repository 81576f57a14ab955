package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ReadyAllActivity;

public class ReadyAdVisibilityAdapter extends c.b.b.b.a.c_2 {


    @Override
    public void f() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public ReadyAdVisibilityAdapter(ReadyAllActivity activity) {
        this.activity = activity;
    }

    private final ReadyAllActivity activity;
}
