/*
 * Screen that sets an action-bar title, enables up navigation and shows a static layout.
 */
package cn.evlalia.android;

import android.os.Bundle;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("关于" + getString(2131361792)
				+ "APP");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(2130903040);

	}


}
