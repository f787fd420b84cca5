/*
 * Shows the store's rules, read from the store_reg.txt asset and rendered as HTML with web URLs
 * made clickable. If the text cannot be read, the view is hidden. The OK and close buttons get
 * their own listeners.
 */
package cn.evlalia.android;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

import org.xml.sax.XMLReader;

public class StoreRegulationActivity extends BaseActivity implements Html.TagHandler {

	private String loadRegulationText() {
		String data = null;
		AssetManager am = this.getAssets();
		BufferedSource bs = null;
		try {
			// The asset is read whole as UTF-8. Any failure leaves data null, which onCreate takes
			// as the signal to hide the text view.
			bs = Okio.buffer(Okio.source(am.open("store_reg.txt")));
			data = bs.readUtf8();
			
		} catch (Exception e) {
			/* hide textview if fail to load text. */
			;
		} finally {
			// The source is closed in every path, and a failure during close is ignored.
			if (bs != null) {
				try {
					bs.close();
				} catch (IOException e) {
					;
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Acts as the tag handler for Html.fromHtml. Unknown tags are only logged, so their content is
	 * kept but not styled.
	 */
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		logger.debug("tag:" + tag);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setTitle("兑换&抽奖规则");
		this.getSupportActionBar().setHomeAsUpEnabled(true);
		
		// setup additional view
		this.setContentView(R.layout.activity_store_regulation);
		
		TextView tv = (TextView) this.findViewById(R.id.text_regulation);
		String html = this.loadRegulationText();
		if (html != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(Html.fromHtml(html, null, this));
			Linkify.addLinks(tv, Linkify.WEB_URLS);
		} else {
			tv.setVisibility(View.GONE);
		}
		
		View btnOk = this.findViewById(R.id.button_ok);
		View btnClose = this.findViewById(R.id.button_close);
		btnOk.setOnClickListener(new OnRegulationOkClickListener(this));
		btnClose.setOnClickListener(new OnRegulationCloseClickListener(this));
	}

}
