/*
 * Closes the search result screen without setting a result, so a caller waiting for one receives
 * RESULT_CANCELED.
 */
package cn.evlalia.android;

import android.view.View;

class ResultBackListener
    implements View.OnClickListener
{
	final SearchResultActivity activity;
	ResultBackListener(SearchResultActivity activity){
		this.activity = activity;
	}
    public void onClick(View view)
    {
       activity.finish();
    }
}
