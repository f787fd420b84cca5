/*
 * Reads the text, URL, image URL and title from intent extras, shows the text and URL, and wires
 * five buttons to listeners that call back into this activity. Each share method checks thumbnail
 * first. While it is null, the method records which share was asked for and starts loading instead
 * of sharing.
 */
package cn.evlalia.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WeiboShare;
import com.tencent.mm.sdk.WeChatShare;

/**
 * 分享页：复制链接，分享到微博、微信好友或朋友圈。A share waits for the thumbnail:
 * LoadThumbnailTask loads it, then calls the same share method again.
 */
public class InviteActivity extends BaseActivity {

	/**
	 * shareTitle and shareUrl are read directly by InviteCopyClickListener, as the clip label and
	 * the copied text.
	 */
	String shareTitle;
	String shareUrl;
	String shareImageUrl;
	/**
	 * Stays null until it is loaded. While it is null, every share call goes through
	 * loadThumbnail.
	 */
	Bitmap thumbnail;
	/** The share waiting for the thumbnail: 0 Weibo, 1 a WeChat chat, 2 WeChat moments. */
	int pendingShareType;
	private String shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareText = getIntent().getStringExtra("cn.evlalia.android.intent.extra_invite_text");
		shareUrl = getIntent().getStringExtra("cn.evlalia.android.intent.extra_invite_url");
		shareImageUrl = getIntent().getStringExtra("cn.evlalia.android.intent.extra_invite_image");
		shareTitle = getIntent().getStringExtra("cn.evlalia.android.intent.extra_invite_title");
		getSupportActionBar().setTitle("分享");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_invite);
		((TextView) findViewById(R.id.invite_text)).setText(shareText);
		((TextView) findViewById(R.id.invite_url)).setText(shareUrl);
		findViewById(R.id.invite_copy).setOnClickListener(new InviteCopyClickListener(this));
		findViewById(R.id.invite_weibo).setOnClickListener(new InviteWeiboClickListener(this));
		findViewById(R.id.invite_wechat).setOnClickListener(new InviteWechatClickListener(this));
		findViewById(R.id.invite_moments).setOnClickListener(new InviteMomentsClickListener(this));
		findViewById(R.id.invite_close).setOnClickListener(new InviteCloseClickListener(this));
	}

	void shareToWeibo() {
		if (thumbnail == null) {
			loadThumbnail(0);
		} else {
			WeiboShare.share(this, shareTitle, shareText, shareUrl, thumbnail);
		}
	}

	void shareToWeChatSession() {
		if (thumbnail == null) {
			loadThumbnail(1);
		} else {
			WeChatShare.share(this, WeChatShare.SCENE_SESSION, shareTitle, shareText, shareUrl, thumbnail);
		}
	}

	void shareToWeChatTimeline() {
		if (thumbnail == null) {
			loadThumbnail(2);
		} else {
			WeChatShare.share(this, WeChatShare.SCENE_TIMELINE, shareTitle, shareText, shareUrl, thumbnail);
		}
	}

	/**
	 * Overwrites any earlier pending type. If two shares are tapped before the thumbnail arrives,
	 * only the last one is recorded, and each tap starts another LoadThumbnailTask.
	 */
	private void loadThumbnail(int shareType) {
		pendingShareType = shareType;
		// Dialog 1 is the same dialog that LoginActivity shows while it waits on a network call.
		showDialogFragment(1);
		new LoadThumbnailTask(this).execute();
	}
}
