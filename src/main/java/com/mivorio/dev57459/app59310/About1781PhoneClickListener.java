/*
 * Phone-row listener: keeps the About screen and its constructor's link, and hands that link to
 * About1781.openUrl whenever the row is clicked.
 */
package com.mivorio.dev57459.app59310;

import android.view.View;

final class About1781PhoneClickListener implements View.OnClickListener {

    // Field initializers
    final About1781 about;
    final String url;

    // Constructors
    About1781PhoneClickListener(final About1781 anAbout, final String aUrl) {
        about = anAbout;
        url = aUrl;
    }

    @Override
    public final void onClick(final View view) {
        about.openUrl(url);
    }
}
