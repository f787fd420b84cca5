/*
 * Receives the reply to a Weibo user-info request made for the login screen. A non-empty response
 * is parsed into a User stored on the activity, together with its HD avatar URL, or its large one
 * when the HD URL is empty, and login then continues through loginByWeibo. An empty response and
 * an exception both show the same failure toast and remove dialog 1, so the login screen is not
 * left waiting.
 */
package cn.evlalia.android;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboUserRequestListener implements RequestListener {
    final LoginActivity activity;

    WeiboUserRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            activity.weiboUser = User.parse(response);
            activity.avatarUrl = activity.weiboUser.avatar_hd;
            if (TextUtils.isEmpty(activity.avatarUrl)) {
                activity.avatarUrl = activity.weiboUser.avatar_large;
            }
            activity.loginByWeibo();
        } else {
            activity.showToast("微博用户信息获取失败");
            activity.removeDialogFragment(1);
        }
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        activity.showToast("微博用户信息获取失败");
        activity.removeDialogFragment(1);
        activity.logger.debug(exception.toString());
    }
}
