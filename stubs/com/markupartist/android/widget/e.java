package com.markupartist.android.widget;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

/**
 * Stand-in for the action bar library's action item (its shortened name kept), written from the
 * app's calls: an icon button that runs its listener, or starts its intent, when tapped.
 */
public class e implements View.OnClickListener {
    final int id;
    int icon;
    Intent intent;
    MenuItem.OnMenuItemClickListener listener;
    boolean enabled = true;
    ImageButton view;

    e(int id) {
        this.id = id;
    }

    /** Sets the icon. */
    public e a(int drawable) {
        icon = drawable;
        if (view != null) view.setImageResource(drawable);
        return this;
    }

    /** Sets the intent that a tap starts. */
    public e a(Intent intent) {
        this.intent = intent;
        return this;
    }

    /** Enables or disables the button. */
    public e a(boolean enabled) {
        this.enabled = enabled;
        if (view != null) view.setEnabled(enabled);
        return this;
    }

    /** Sets the listener that a tap runs. */
    public e a(MenuItem.OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    ImageButton bind(ImageButton button) {
        view = button;
        button.setId(id);
        if (icon != 0) button.setImageResource(icon);
        button.setEnabled(enabled);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onMenuItemClick(null);
        } else if (intent != null) {
            v.getContext().startActivity(intent);
        }
    }
}
