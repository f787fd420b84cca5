/*
 * Starts an update check through the Umeng update agent in one of two modes, both limited to
 * Wi-Fi. checkUpdate lets the agent pop up its own dialog. checkUpdateManually shows a toast first
 * and turns the automatic popup off. Each mode registers an UpdateResultListener flagged with that
 * mode, so only manual checks report their outcome in toasts.
 */
package cn.evlalia.android.cache;

import android.app.Activity;
import android.content.Context;

import cn.evlalia.android.data.ToastUtils;

import com.umeng.update.UmengUpdateAgent;

public class AppSetup {
    public static void checkUpdate(Activity mActivity) {
        UmengUpdateAgent.update(mActivity);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(true);

        UpdateResultListener mListener = new UpdateResultListener(mActivity, false);
        UmengUpdateAgent.setUpdateListener(mListener);
    }

    public static void checkUpdateManually(Activity mActivity) {
        Context mContext = mActivity.getApplicationContext();
        ToastUtils.showToast(mContext, "正在检查最新版本...");

        UmengUpdateAgent.update(mContext);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(false);

        UpdateResultListener mListener = new UpdateResultListener(mActivity, true);
        UmengUpdateAgent.setUpdateListener(mListener);
    }
}
