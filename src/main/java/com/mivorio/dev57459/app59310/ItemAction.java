package com.mivorio.dev57459.app59310;

/**
 * The actions that can occur to an Item.
 */
enum ItemAction {
	/** Show the RSS content of the item */
	SHOW_RSS_CONTENT,
	/** Open the link in the app */
	OPEN_LINK_IN_APP,
	/** Open the link in a browser */
	OPEN_LINK_IN_BROWSER
}
