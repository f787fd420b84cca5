/*
 * Handles the result of an Umeng update check for one Activity. When the check finds an update or
 * finds none, the outcome is stored in AccountStore and posted as a boolean under update_result on
 * the default Otto bus. A found update also opens the agent's update dialog. Toasts appear only
 * for manual checks. Results that arrive after the Activity is gone or finishing are ignored.
 */
package cn.evlalia.android.cache;

import android.app.Activity;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ToastUtils;

import com.squareup.otto.Bus;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.ref.WeakReference;

class UpdateResultListener implements UmengUpdateListener {
    /**
     * The weak reference keeps a pending check from holding the Activity in memory.
     */
    WeakReference activityRef;
    boolean manual = false;

    UpdateResultListener(Activity mActivity, boolean manual) {
        activityRef = new WeakReference(mActivity);
        this.manual = manual;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        Activity mActivity = (Activity) activityRef.get();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Statuses 2 and 3 change no stored state and only toast on a manual check; any status
        // outside 0 to 3 does nothing.
        switch (updateStatus) {
            case 0: // has update
                AccountStore.setHasUpdate(mActivity, true);
                Bus.getDef().post(true, "update_result");
                if (manual) {
                    ToastUtils.showToast(mActivity, "找到新的版本!");
                }
                UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
                break;
            case 1: // has no update
                AccountStore.setHasUpdate(mActivity, false);
                Bus.getDef().post(false, "update_result");
                if (manual) {
                    ToastUtils.showToast(mActivity, "已经是最新版本");
                }
                break;
            case 2: // none wifi
                if (manual) {
                    ToastUtils.showToast(mActivity, "请在wifi环境下再尝试更新");
                }
                break;
            case 3: // time out
                if (manual) {
                    ToastUtils.showToast(mActivity, "超时");
                }
                break;
        }
    }
}
