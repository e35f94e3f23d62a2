package com.mivorio.dev57459.app59310;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads a feed (RSS or Atom) on a background thread and stores its items under a channel id,
 * in place of the channel's old ones. The receiver, if given, hears when the work is over.
 */
public class RssService extends IntentService {
    static final String EXTRA_URL = "url";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_RECEIVER = "receiver";
    private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

    // Made on the main thread, so the toasts show there.
    Handler handler;

    public RssService() {
        super("RssService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, while onHandleIntent runs on the worker thread.
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing channel id reads as 0.
        update(intent.getStringExtra(EXTRA_URL), intent.getLongExtra(EXTRA_CHANNEL_ID, 0));
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        if (receiver != null) {
            // Sent after failures too, so the caller can hide its refresh header. Code 0 with no
            // data carries no outcome.
            receiver.send(0, null);
        }
    }

    /**
     * A feed that cannot be downloaded or read leaves the stored items as they are and tells the
     * user; the items are replaced only once the whole feed has been read.
     */
    private void update(String url, long channelId) {
        List<String> fields;
        try {
            InputStream in = new URL(url).openStream();
            try {
                fields = parse(in, url);
            } finally {
                // The stream is closed on a read error as well as on success.
                in.close();
            }
        } catch (XmlPullParserException e) {
            handler.post(new ToastRunnable(this, getString(R.string.rss_parse_error)));
            return;
        } catch (IOException e) {
            handler.post(new ToastRunnable(this, getString(R.string.rss_fetch_error)));
            return;
        }
        // The old items are deleted only after the whole feed has been parsed, so a failed
        // download keeps them.
        getContentResolver().delete(FeedContract.ITEMSURI, "channel_id = ?",
                new String[] { String.valueOf(channelId) });
        FeedItemWriter writer = new FeedItemWriter(getContentResolver(), channelId);
        // Entries come in pairs, so the index steps by 2. An item is written only at its null
        // marker.
        for (int i = 0; i < fields.size(); i += 2) {
            if (fields.get(i) == null) {
                writer.save();
                writer.reset();
            } else {
                writer.setField(fields.get(i), fields.get(i + 1));
            }
        }
    }

    /**
     * Reads the feed into pairs of a FeedItemWriter field name and its value, in document order; a
     * null name ends an item. The names are the writer's literals, since it compares them with ==.
     */
    private static List<String> parse(InputStream in, String url)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the document.
        parser.setInput(in, null);
        // Skips the prolog to the root start tag. Other content there makes nextTag throw.
        parser.nextTag();
        String root = parser.getName();
        if (!root.equals("rss") && !root.equals("RDF") && !root.equals("feed")) {
            throw new XmlPullParserException("Not a feed: " + root);
        }
        List<String> fields = new ArrayList<String>();
        add(fields, "feed_xmlbase", url);
        int itemDepth = -1;
        // Starts at the root's start tag, which is the current event.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // An item or entry nested inside an item does not start a new item.
                if (itemDepth < 0 && (name.equals("item") || name.equals("entry"))) {
                    itemDepth = parser.getDepth();
                }
                String base = parser.getAttributeValue(XML_NAMESPACE, "base");
                if (base != null) {
                    // xml:base before the first item applies to the feed; inside an item it
                    // applies to that item.
                    add(fields, itemDepth < 0 ? "feed_xmlbase" : "xmlbase", base);
                }
                // Only the item's direct children are fields. For example, with rss at depth 1,
                // channel 2 and item 3, fields are at depth 4. Before any item, depth 0 never
                // matches.
                if (parser.getDepth() == itemDepth + 1) {
                    readField(parser, name, fields);
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == itemDepth) {
                // The null pair marks the item's end for update. itemDepth -1 then waits for the
                // next item.
                add(fields, null, null);
                itemDepth = -1;
            }
        }
        return fields;
    }

    /**
     * Reads one child element of an item or entry.
     */
    private static void readField(XmlPullParser parser, String name, List<String> fields)
            throws XmlPullParserException, IOException {
        String url = parser.getAttributeValue(null, "url");
        String href = parser.getAttributeValue(null, "href");
        String rel = parser.getAttributeValue(null, "rel");
        String type = parser.getAttributeValue(null, "type");
        // An Atom link carries href. An RSS link has its URL as text and is read further down.
        if (name.equals("link") && href != null) {
            // Atom: the alternate link is the item's page, an enclosure its media.
            if (rel == null || rel.equals("alternate")) {
                add(fields, "link", href);
            } else if (rel.equals("enclosure")) {
                add(fields, "media_link", href);
            }
        } else if ((name.equals("enclosure") || name.equals("content")) && url != null) {
            // RSS enclosure or media:content; an image also serves as the thumbnail.
            add(fields, "media_link", url);
            if (type != null && type.startsWith("image/")) {
                add(fields, "thumb", url);
            }
        } else if (name.equals("thumbnail") && url != null) {
            add(fields, "thumb", url);
        } else if (name.equals("link")) {
            add(fields, "link", readText(parser));
        } else if (name.equals("title")) {
            add(fields, "title", readText(parser));
        } else if (name.equals("description") || name.equals("summary")) {
            add(fields, "description", readText(parser));
        } else if (name.equals("content")) {
            add(fields, "content", readText(parser));
        } else if (name.equals("encoded")) {
            add(fields, "encoded", readText(parser));
        } else if (name.equals("pubDate") || name.equals("date") || name.equals("published")) {
            add(fields, "pubdate", readText(parser));
        } else if (name.equals("updated")) {
            add(fields, "updated", readText(parser));
        }
    }

    /**
     * The text of the current element, including the text of any elements inside it.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        int event;
        // Stops at the end tag of the starting depth, so nested end tags do not end the loop. The
        // parser is left on this element's end tag.
        while ((event = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString().trim();
    }

    private static void add(List<String> fields, String name, String value) {
        // Always two entries, which keeps each name at i and its value at i + 1.
        fields.add(name);
        fields.add(value);
    }
}
