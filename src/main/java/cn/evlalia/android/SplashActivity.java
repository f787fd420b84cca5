package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动画面Activity<p>
 *  - 启动画面在移动到后台之后，不能被恢复。<br>
 */

public class SplashActivity extends BaseActivity implements Runnable {
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);
		
		// Hands over to MainActivity after 1000 ms; onPause cancels this post if the splash leaves
		// first, so it cannot launch later.
		handler.postDelayed(this, 1000);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// 启动画面不能被后台恢复. 
		if(! isFinishing()) {
			finish();
		}
		// Drops the pending run() so a splash that is left, by back or to the background, never
		// opens MainActivity; finish() alone would not stop the queued callback.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void run() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		// Must come after startActivity and finish to apply the fade to this transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
