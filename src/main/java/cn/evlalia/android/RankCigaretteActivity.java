/*
 * Shows three seek bars, each built by bindGrade with its title and a live value label, and
 * presets them from a prior rating when one is passed. submitRank snapshots the three positions
 * into ranks and sends them as a ScoreRequest tagged "api_rank_cigarette". On success the same
 * array goes back to the caller with RESULT_OK and the screen closes.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiSuccess;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.net.request.ScoreRequest;

import com.squareup.otto.Subscribe;

/**
 * 给香烟评分：三项各 0-10 分。A rating the user gave before comes in extra_cigarette_ranks; the
 * sent ranks go back to the caller under the same key.
 */
public class RankCigaretteActivity extends BaseActivity {

	private String cigaretteId;
	private SeekBar firstSeek;
	private SeekBar secondSeek;
	private SeekBar thirdSeek;
	/**
	 * Written by submitRank and read by onApiSuccess, so the result matches what was sent even if
	 * a bar moves while the request runs.
	 */
	private int[] ranks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cigaretteId = getIntent().getStringExtra("cn.evlalia.android.intent.extra_cigarette_id");
		getSupportActionBar().setTitle("评分");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_rank_cigarette);
		// The array must hold at least three titles; the first three are used in order.
		String[] titles = getResources().getStringArray(R.array.rank_point_title);
		firstSeek = bindGrade(R.id.rank_title_first, R.id.rank_seek_first, R.id.rank_value_first, titles[0]);
		secondSeek = bindGrade(R.id.rank_title_second, R.id.rank_seek_second, R.id.rank_value_second, titles[1]);
		thirdSeek = bindGrade(R.id.rank_title_third, R.id.rank_seek_third, R.id.rank_value_third, titles[2]);
		int[] prior = getIntent().getIntArrayExtra("cn.evlalia.android.intent.extra_cigarette_ranks");
		// The prior array is read at indexes 0 to 2, so it needs three values; it is applied after
		// bindGrade so the listener each bar got there is notified of every change from 0.
		if (prior != null) {
			firstSeek.setProgress(prior[0]);
			secondSeek.setProgress(prior[1]);
			thirdSeek.setProgress(prior[2]);
		}
		findViewById(R.id.rank_submit).setOnClickListener(new RankCigaretteClickListener(this));
	}

	private SeekBar bindGrade(int titleId, int seekId, int valueId, String title) {
		((TextView) findViewById(titleId)).setText(title);
		TextView valueText = (TextView) findViewById(valueId);
		// Starts at "0" to match a fresh bar; a prior value of 0 causes no progress change, so
		// this text stays correct.
		valueText.setText("0");
		SeekBar seekBar = (SeekBar) findViewById(seekId);
		seekBar.setOnSeekBarChangeListener(new SeekBarProgressTextListener(valueText));
		return seekBar;
	}

	void submitRank() {
		// The order first, second, third matches the prior array and the returned extra.
		ranks = new int[] { firstSeek.getProgress(), secondSeek.getProgress(), thirdSeek.getProgress() };
		ApiRequest.createApiService(this).tag("api_rank_cigarette")
				.add(new ScoreRequest(cigaretteId, ranks[0], ranks[1], ranks[2])).execute();
	}

	@Subscribe("api_rank_cigarette")
	public void onApiEvent(ApiEvent event) {
		onCommonApiEvent(event);
	}

	@Subscribe("api_rank_cigarette")
	public void onApiFailed(ApiError error) {
		ApiErrors.showRequestError(this, error, "评分");
	}

	@Subscribe("api_rank_cigarette")
	public void onApiSuccess(ApiSuccess success) {
		ToastUtils.showToast(this, "评分成功");
		Intent data = new Intent();
		data.putExtra("cn.evlalia.android.intent.extra_cigarette_ranks", ranks);
		// RESULT_OK is set only here; leaving without a successful send keeps the default canceled
		// result.
		setResult(RESULT_OK, data);
		finish();
	}
}
