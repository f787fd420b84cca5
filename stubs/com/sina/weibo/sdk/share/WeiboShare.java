// Stand-in for the Weibo SDK's share call: not the real library. It sends nothing; it keeps the
// last message and tells the user what would have been shared.
package com.sina.weibo.sdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

public final class WeiboShare {

	public static String lastTitle;
	public static String lastText;
	public static String lastUrl;
	public static Bitmap lastThumbnail;

	private WeiboShare() {
	}

	public static void share(Context context, String title, String text, String url, Bitmap thumbnail) {
		lastTitle = title;
		lastText = text;
		lastUrl = url;
		lastThumbnail = thumbnail;
		Toast.makeText(context, "微博分享（替身，未发送）：" + text, Toast.LENGTH_SHORT).show();
	}
}
