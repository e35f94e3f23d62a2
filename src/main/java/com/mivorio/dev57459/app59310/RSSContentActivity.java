package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

/**
 * Shows a feed item: its content as a page whose links resolve against the item's link, or, when
 * no content is given, the page at the link.
 */
public class RSSContentActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_LINK = "link";
    static final String EXTRA_CONTENT = "content";

    private ActionBar bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_content);
        bar = (ActionBar) findViewById(R.id.actionbar);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title shows an empty bar title.
        bar.a(title != null ? title : "");

        WebView webView = (WebView) findViewById(R.id.webView1);
        // The byte argument only selects the package-visible constructor.
        webView.setWebViewClient(new RssWebViewClient(this, (byte) 0));
        String link = getIntent().getStringExtra(EXTRA_LINK);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (content != null) {
            // The link is the base URL, so relative links and images in the content resolve
            // against the item's page.
            webView.loadDataWithBaseURL(link, content, "text/html", "utf-8", null);
        } else {
            // Without content, the page at the link itself is loaded.
            webView.loadUrl(link);
        }
    }

    final void showProgress() {
        bar.d(View.VISIBLE);
    }

    final void hideProgress() {
        bar.d(View.GONE);
    }
}
