package cn.evlalia.android;

import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;

/** What the detail screens' tests share: the API stand-in, a login, and the screens a test opens. */
abstract class DetailScreens {
	static final String X = "cn.evlalia.android.intent.";

	@Before
	public void start() {
		StandIn.start();
	}

	/** Ends the screens a test opened, so they leave the bus. */
	@After
	public void close() {
		StandIn.closeScreens();
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	static Adapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

}
