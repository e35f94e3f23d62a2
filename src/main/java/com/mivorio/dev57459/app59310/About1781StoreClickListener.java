package com.mivorio.dev57459.app59310;

import android.view.View;

/**
 * Passes the string bound to the clicked view on to the About screen.
 */
final class About1781StoreClickListener implements View.OnClickListener {
    /**
     * The About screen that handles the click.
     */
    final About1781 about;
    /**
     * Holds the store page URL from About1781's resources; openUrl opens it with ACTION_VIEW, like
     * the other rows' links.
     */
    final String text;

    About1781StoreClickListener(final About1781 about, final String text) {
        super();
        this.about = about;
        // The string is fixed when the listener is built, so each view needs its own listener.
        this.text = text;
    }

    @Override
    public final void onClick(final View v) {
        // The click forwards only the bound string, not the view.
        about.openUrl(text);
    }
}
