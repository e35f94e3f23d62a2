/*
 * Collects one feed entry at a time and inserts it as a row through the ContentResolver. A parser
 * calls setField with column names while reading an entry, then save and reset. save neither
 * clears the fields nor the pending flag, so each item needs reset before its fields are set.
 * feedXmlBase is untouched by reset, so a feed-level base set once applies to every later item of
 * the channel. save fills empty description and content from encoded and an unset pubdate from
 * updated, stores a 300-character plain-text summary, and downloads the thumbnail and writes it as
 * JPEG into the inserted row.
 */
package com.mivorio.dev57459.app59310;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class FeedItemWriter {
    private ContentResolver resolver;
    private long channelId;
    private String feedXmlBase;

    private String title;
    private String link;
    private String mediaLink;
    private String description;
    private String content;
    private String pubDate;
    private String updated;
    private String thumb;
    private String encoded;
    private String xmlBase;
    /**
     * Taken once per writer and used as the marker for "no pubdate seen", so save compares pubDate
     * against it by value.
     */
    private String defaultDate;
    private boolean pending;


    FeedItemWriter(ContentResolver resolver, long channelId) {
        this.resolver = resolver;
        this.channelId = channelId;
        // Must be set before reset, because reset copies it into pubDate.
        this.defaultDate = DateUtils.defaultDate();
        reset();
        // Set after reset because reset leaves the feed base alone.
        this.feedXmlBase = "";
    }

    /**
     * Resets the data held in this buffer so it can be used for another record.
     */
    public void reset() {
        this.title = "";
        this.link = "";
        this.mediaLink = "";
        this.thumb = "";
        this.description = "";
        this.content = "";
        this.pubDate = this.defaultDate;
        this.updated = "";
        this.encoded = "";
        this.xmlBase = "";
        this.pending = true;
    }

    /**
     * Saves the buffered item to the database if one is pending.
     */
    public void save() {
        if (this.pending) {
            ContentValues values = new ContentValues();
            if ((this.description == null || this.description.equals(""))
                    && this.encoded != null && !this.encoded.equals("")) {
                this.description = this.encoded;
            }
            if ((this.content == null || this.content.equals(""))
                    && this.encoded != null && !this.encoded.equals("")) {
                this.content = this.encoded;
            }
            // A pubdate that formats to the same string as the default is treated as missing and
            // replaced by updated when one exists.
            if (this.pubDate.equals(this.defaultDate)
                    && this.updated != null && !this.updated.equals("")) {
                this.pubDate = this.updated;
            }
            values.put("title", this.title);
            values.put("link", this.link);
            values.put("media_link", this.mediaLink);
            values.put("description", this.description);
            values.put("content", this.content);
            values.put("channel_id", this.channelId);
            values.put("pubdate", this.pubDate);
            values.put("updated", this.updated);
            values.put("thumb", this.thumb);

            // the summary is the plain text of the description, or of the content if there is no description
            String summary = this.description;
            if (summary == null || summary.equals("")) {
            	summary = this.content;
            }
            // body().text() strips tags, so "<p>Hi <b>there</b></p>" becomes "Hi there".
            Document doc = Jsoup.parse(summary);
            if (doc == null)
            	doc = Jsoup.parseBodyFragment(summary);
            if (doc != null)
            	summary = doc.body().text();
            // A 450-character summary is stored as its first 300 characters; shorter ones are
            // stored whole.
            int maxLength = 300;
            int sumLen = summary.length();
            values.put("summary", sumLen > maxLength ? summary.substring(
                    0, maxLength) : summary);

            Bitmap image = null;
            if (this.thumb != null && !this.thumb.equals("")) {
            	try {
            		InputStream in;
            		BufferedInputStream bin;
            		in = (InputStream) new URL(this.thumb).getContent( );
            		bin = new BufferedInputStream(in, 4096);
						
            		// SkipSafeInputStream keeps skipping until the requested count is reached or a
            		// read hits end of stream, so the decoder's skips are not cut short when the
            		// underlying skip returns 0.
            		SkipSafeInputStream skin = new SkipSafeInputStream(bin);
		            BitmapFactory.Options options = new BitmapFactory.Options();
		            options.inJustDecodeBounds = true;

		            // Decode bounds
		            BitmapFactory.decodeStream(skin, null, options);
		            // A size of -1 means the bounds could not be read; with null options the
		            // second decode uses defaults.
		            if (options.outWidth == -1 || options.outHeight == -1)
		                options = null;
		            else {
		                boolean useHeight = true;
		                // For a 300x250 image, the height is closer to 100 (150 against 200), so
		                // the width is used: 300/100 = 3, and floor(log2 3) = 1 gives a sample
		                // size of 2.
		                if ((Math.abs(options.outHeight - 100)) < (Math
		                        .abs(options.outWidth - 100)))
		                    useHeight = false;
		                else
		                    useHeight = true;
		                // Images with at least 40000 pixels are downsampled by a power of two
		                // taken from the side farther from 100. For example, a 1600x1200 image uses
		                // 1600/100 = 16 and samples by 16.
		                if (options.outHeight * options.outWidth >= 200 * 200) {
		                    int x = (useHeight) ? (options.outHeight / 100)
		                            : (options.outWidth / 100);
		                    options.inSampleSize = (int) Math.pow(2, Math
		                            .floor(Math.log(x) / Math.log(2)));
		                }
		                // Without this the second decode would again return only bounds; images
		                // under 40000 pixels keep the default sample size and decode at full size.
		                options.inJustDecodeBounds = false;
		            }
		            bin.close();
            		if (in != null) {
            			in.close();
            		}
						
		            // Decode bitmap with inSampleSize set
		            in = (InputStream) new URL(this.thumb).getContent( );
		            bin = new BufferedInputStream(in, 4096);
		            skin = new SkipSafeInputStream(bin);
		            image = BitmapFactory.decodeStream(skin, null,
		                    options);
		            // A failed decode blanks the thumb column, but the row is still inserted.
		            if (image == null)
            			values.put("thumb", "");
		            bin.close();
            		if (in != null) {
            			in.close();
            		}
            	} catch (Exception e) {
            		// Any network or decode error leaves the row with an empty thumb instead of
            		// aborting the insert.
            		values.put("thumb", "");
            	}
            }
            // The returned row Uri is where the image bytes are written next, at JPEG quality 50.
            Uri inserted = this.resolver.insert(FeedContract.ITEMSURI, values);
            if (image != null) {
                // A failed write is ignored, which leaves the inserted row without image data.
                try {
                    OutputStream os = this.resolver.openOutputStream(
                        inserted, "w");
                    image.compress(Bitmap.CompressFormat.JPEG, 50, os);
                    os.flush();
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

	/**
	 * Sets or appends the value of a field of the current item by its column name.
	 */
	public void setField(String fieldName, String value) {
		// Names are compared by reference, so callers must pass these exact literals; an equal but
		// separately built string matches no branch and the value is dropped.
		if (fieldName == "title") {
        	this.title = value;
        } else if (fieldName == "link") {
        	// link of the entry
        	if (value.startsWith("/")) {
        		value = value.substring(1);
        	}
        	if (value != null) {
        		// a link without http:// or https:// is relative to the xml:base.
            	if (!this.xmlBase.equals("")
                    	&& value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                	this.link =  this.xmlBase + "/" + value;
            	} else {
            		this.link =  value;
        		}
        	}
        	// Null characters are removed from the stored link.
        	this.link = this.link.replaceAll("\0", "");
        } else if (fieldName == "media_link") {
        	// link of the entry
        	if (value.startsWith("/")) {
        		value = value.substring(1);
        	}
        	if (value != null) {
        		// a link without http:// or https:// is relative to the xml:base.
            	if (!this.xmlBase.equals("")
                    	&& value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                	this.mediaLink =  this.xmlBase + "/" + value;
            	} else {
            		this.mediaLink =  value;
        		}
        	}
        	this.mediaLink = this.mediaLink.replaceAll("\0", "");
        } else if (fieldName == "description") {
        	// Repeated description parts are joined with one space: "Part one" then "two" gives
        	// "Part one two".
        	if (!this.description.equals("")) {
        		this.description += " ";
        	}
        	this.description += value;
        } else if (fieldName == "content") {
        	if (!this.content.equals("")) {
        		this.content += " ";
        	}        	
        	this.content += value;
        } else if (fieldName == "pubdate") {
        	this.pubDate = DateUtils.formatDate(value);
        } else if (fieldName == "updated") {
        	this.updated = DateUtils.formatDate(value);
        } else if (fieldName == "thumb") {
        	this.thumb = value;
        } else if (fieldName == "encoded") {
        	// encoded is only read at save time, as a fallback for an empty description or
        	// content.
        	this.encoded = value;
        } else if (fieldName == "xmlbase") {
        	if (value.startsWith("/")) {
        		value = value.substring(1);
        	}
        	if (value.endsWith("/")) {
        		value = value.substring(0, value.length() -1);
        	}
        	// The first xmlbase of an item builds on the feed base, unless it is absolute. Later
        	// ones nest under the current xmlBase.
        	if (this.xmlBase.equals("")) {
        		// A value containing "://" counts as absolute and replaces the feed base.
        		if (!this.feedXmlBase.equals("") && value.indexOf("://") == -1) {
        			this.xmlBase = this.feedXmlBase + "/" + value;
        		} else {
        			this.xmlBase = value;
        		}
        	} else {
        		this.xmlBase += "/" + value;
        	}
        } else if (fieldName == "feed_xmlbase") {
        	// drop a trailing file name from the feed's base
        	int lastIndex = value.lastIndexOf( "/" );
        	if (lastIndex != -1) {
        		if (value.indexOf( ".", lastIndex ) != -1) {
        			value = value.substring( 0, lastIndex );
        		}
        	}
        	
			if (value.endsWith("/")) {
				value = value.substring( 0, value.length() - 1);
			}
			this.feedXmlBase = value;        	
        	
		}    	
	}

}
