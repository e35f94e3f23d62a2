/*
 * Lists the stored items of one feed channel in a pull-to-refresh list, through a cursor adapter
 * over the feed content provider. A refresh sends RssService the feed address, the channel id and
 * a ResultReceiver. When the service reports back on the main thread, the adapter swaps in a fresh
 * query and the refresh header closes. Long-press choices go through runItemAction, which reads
 * the item's row from the adapter's current cursor. It then opens the content screen, opens the
 * link in the app or opens the link in a browser. The adapter's cursor is released in onDestroy.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * The news section: the items of its feed, newest first, in a list that refreshes when pulled
 * down or from the bar's refresh action.
 */
public class Rss13844 extends Activity {
    // The items of this section's feed are stored under this channel id.
    private static final long CHANNEL_ID = 13844;

    /**
     * refresh(false) opens its refresh header, and the service's result closes it.
     */
    PullToRefreshListView refreshView;
    private SimpleCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss13844);

        int sessionId = ActionBarHelper.getActivityIndex(this);
        ActionBarHelper.setupActionBar(this, sessionId, MivorioDashboardActivity.createHomeIntent(this));
        ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
        // Adds a refresh action to the bar; its listener is given this activity.
        bar.a(bar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default)
                .a(new RefreshMenuListener(this)));

        refreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshView.setOnRefreshListener(new Rss13844RefreshClickListener(this));
        // The four columns bind to the four views in the same order, so thumb goes to the
        // ImageView that the binder below handles.
        adapter = new SimpleCursorAdapter(this, R.layout.rss13844_item, queryItems(),
                new String[] { "title", "pubdate", "summary", "thumb" },
                new int[] { R.id.rss_item_title, R.id.rss_item_date, R.id.rss_item_summary, R.id.rss_item_thumb }, 0);
        // ImageViews get the stored thumbnail; returning false lets the adapter bind the text
        // views itself.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            public boolean setViewValue(View view, Cursor cursor, int column) {
                if (view instanceof ImageView) {
                    showThumbnail((ImageView) view, cursor);
                    return true;
                }
                return false;
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.getRefreshableView().setOnItemClickListener(new ItemClickListener(this));
        refreshView.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener(this));

        // When inflateAdView returns null, no ad is added.
        View v = AdViews.inflateAdView(getLayoutInflater());
        if (v != null) {
            ((LinearLayout) findViewById(R.id.contentLayout)).addView(v);
            if (AdViews.isSmallScreen(this)) {
                AdViews.slideDownAfterDelay(v, AdViews.getDelayMillis());
            }
        }
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, sessionId));

        // First load: the feed is fetched only when nothing is stored for the channel yet.
        refresh(false);
    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the previous cursor, so the query's cursor is released here.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private Cursor queryItems() {
        return getContentResolver().query(FeedContract.ITEMSURI, null, "channel_id = ?",
                new String[] { String.valueOf(CHANNEL_ID) }, "pubdate DESC");
    }

    /**
     * Shows the stored thumbnail of the cursor's row, or none when the row has none.
     */
    private void showThumbnail(ImageView view, Cursor cursor) {
        // Cleared first because list rows are reused; otherwise a row without a thumbnail would
        // keep the image of an earlier row.
        view.setImageBitmap(null);
        view.setVisibility(View.GONE);
        // An empty thumb value means the row has no thumbnail, so the view stays hidden.
        if (cursor.getString(cursor.getColumnIndex("thumb")).equals("")) {
            return;
        }
        try {
            // Reads the thumbnail through the provider at the item's own URI, the items URI with
            // the row's _id appended; row 7, for example, gives ITEMSURI/7.
            InputStream in = getContentResolver().openInputStream(ContentUris.withAppendedId(
                    FeedContract.ITEMSURI, cursor.getLong(cursor.getColumnIndex("_id"))));
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            view.setVisibility(View.VISIBLE);
            in.close();
        } catch (IOException e) {
            // No stored thumbnail: the row shows none.
        }
    }

    /**
     * Downloads the feed again. Without force, stored items are shown as they are and only an
     * empty list is fetched; the pull and the refresh action show the header themselves.
     */
    void refresh(boolean force) {
        // Without force, stored items are kept. With an empty list, the header is opened here
        // because no gesture opened it.
        if (!force) {
            if (adapter.getCount() > 0) {
                return;
            }
            refreshView.setRefreshing();
        }
        Intent intent = new Intent(this, RssService.class);
        intent.putExtra(RssService.EXTRA_URL, getString(R.string.Rss13844_feed_url));
        intent.putExtra(RssService.EXTRA_CHANNEL_ID, CHANNEL_ID);
        // The Handler is made on the main thread, so onReceiveResult runs there and can touch the
        // adapter and views.
        intent.putExtra(RssService.EXTRA_RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Runs also when the fetch failed, because the service reports either way, so the
                // header always closes.
                adapter.changeCursor(queryItems());
                refreshView.onRefreshComplete();
            }
        });
        startService(intent);
    }

    /**
     * Offers the ItemAction choices for the item at this position.
     */
    void handleItemLongClick(final int position) {
        new AlertDialog.Builder(this)
                .setItems(R.array.Rss13844_item_actions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the chosen row of the item_actions array, mapped by ordinal to
                        // ItemAction. The array and the enum must therefore list the actions in
                        // the same order.
                        runItemAction(ItemAction.values()[which], position);
                    }
                })
                .show();
    }

    /**
     * Runs the action for the item at this position; a tap shows its content.
     */
    void runItemAction(ItemAction action, int position) {
        Cursor cursor = adapter.getCursor();
        // Moves the same cursor the list binds its rows from.
        cursor.moveToPosition(position);
        String link = cursor.getString(cursor.getColumnIndex("link"));
        Intent intent = new Intent(this, RSSContentActivity.class);
        intent.putExtra(RSSContentActivity.EXTRA_LINK, link);
        intent.putExtra(RSSContentActivity.EXTRA_TITLE, cursor.getString(cursor.getColumnIndex("title")));
        switch (action) {
        case SHOW_RSS_CONTENT:
            // Falls back to description when content is empty, as for an RSS item that has only a
            // description.
            String content = cursor.getString(cursor.getColumnIndex("content"));
            if (content.equals("")) {
                content = cursor.getString(cursor.getColumnIndex("description"));
            }
            intent.putExtra(RSSContentActivity.EXTRA_CONTENT, content);
            startActivity(intent);
            break;
        // The intent carries no content extra, so RSSContentActivity loads the page at the link.
        case OPEN_LINK_IN_APP:
            startActivity(intent);
            break;
        case OPEN_LINK_IN_BROWSER:
            // An ActivityNotFoundException from the opener becomes a short toast.
            try {
                ExternalLinkOpener.open(this, link);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
