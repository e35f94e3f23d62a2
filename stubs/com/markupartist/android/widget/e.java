package com.markupartist.android.widget;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the action bar library's action item (its shortened name kept), written from the
 * app's calls: an icon button that runs its listener, or starts its intent, when tapped. Its word
 * is the title it is given, or else the main word of its icon's name (ic_title_share_default gives
 * Share).
 */
public class e implements View.OnClickListener {
    final int id;
    int icon;
    Intent intent;
    MenuItem.OnMenuItemClickListener listener;
    CharSequence word;
    boolean enabled = true;
    Button view;

    e(int id) {
        this.id = id;
    }

    /** Sets the icon. */
    public e a(int drawable) {
        icon = drawable;
        if (view != null) showIcon();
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
        if (view != null) showEnabled();
        return this;
    }

    /** Sets the listener that a tap runs. */
    public e a(MenuItem.OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    Button bind(Button button) {
        view = button;
        button.setId(id);
        if (icon != 0) showIcon();
        if (word != null) button.setText(word);
        showEnabled();
        button.setOnClickListener(this);
        return button;
    }

    private void showIcon() {
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        if (word != null) return;
        String main = "";
        for (String part : view.getResources().getResourceEntryName(icon).split("_")) {
            if (!part.equals("ic") && !part.equals("title") && !part.equals("default")) main = part;
        }
        view.setText(main.isEmpty() ? main : Character.toUpperCase(main.charAt(0)) + main.substring(1));
    }

    /** A disabled button is dimmed. */
    private void showEnabled() {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : .5f);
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
