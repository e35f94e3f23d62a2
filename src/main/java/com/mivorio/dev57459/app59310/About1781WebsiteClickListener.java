/*
 * Website-row listener: holds the About screen and the link it was built with, and sends that link
 * to openUrl on each click.
 */
package com.mivorio.dev57459.app59310;

import android.view.View;

final class About1781WebsiteClickListener implements View.OnClickListener {
    final About1781 about;
    final String url;

    About1781WebsiteClickListener(About1781 about, String url) {
        this.about = about;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        this.about.openUrl(this.url);
    }
}
