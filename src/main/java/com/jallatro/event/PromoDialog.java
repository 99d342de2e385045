/*
 * A dialog whose only content is one ImageView built in onCreate from the picture passed to the
 * constructor. The activity, page address and picture are fixed when it is made.
 */
package com.jallatro.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/** The promo picture shown once on the first title screen; a tap opens its page and closes it. */
public final class PromoDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final String url;
    private final Drawable image;

    public PromoDialog(Activity activity, String url, Drawable image) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built with the activity as its context.
        ImageView view = new ImageView(activity);
        view.setImageDrawable(image);
        view.setOnClickListener(this);
        setContentView(view);
        // A touch outside the picture closes the dialog without opening the page.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // The url is parsed as it stands. The page is asked for before dismiss, so the dialog
        // closes after the view intent has been sent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        dismiss();
    }
}
