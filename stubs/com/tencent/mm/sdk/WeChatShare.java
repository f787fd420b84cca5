// Stand-in for the WeChat SDK's share call: not the real library. It sends nothing; it keeps the
// last message with its scene (a chat or the moments) and tells the user what would have been shared.
package com.tencent.mm.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

public final class WeChatShare {

	public static final int SCENE_SESSION = 0;
	public static final int SCENE_TIMELINE = 1;

	public static int lastScene = -1;
	public static String lastTitle;
	public static String lastText;
	public static String lastUrl;
	public static Bitmap lastThumbnail;

	private WeChatShare() {
	}

	public static void share(Context context, int scene, String title, String text, String url, Bitmap thumbnail) {
		lastScene = scene;
		lastTitle = title;
		lastText = text;
		lastUrl = url;
		lastThumbnail = thumbnail;
		Toast.makeText(context, (scene == SCENE_TIMELINE ? "朋友圈" : "微信好友") + "分享（替身，未发送）：" + text,
				Toast.LENGTH_SHORT).show();
	}
}
