/*
 * Static helpers that launch the camera and gallery pickers, show request errors as toasts, send
 * feedback email and check or clear the login state. They also resolve and cache the device
 * identity and package version in static fields. The camera, gallery and feedback paths call
 * isIntentResolvable before starting an activity and toast or return false when nothing can handle
 * the intent. The device id is read from AccountStore first. Only when none is stored is it
 * derived from IMEI, then MAC, then ANDROID_ID, then random bits, MD5-hashed and written back.
 */
package cn.evlalia.android.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.evlalia.android.LoginActivity;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.storage.CheckinDao;
import cn.evlalia.android.storage.NotificationStore;
import cn.evlalia.android.storage.SearchHistory;

import com.squareup.otto.Bus;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

public class ApiErrors {
    private static Logger log = Logger.getLogger(ApiErrors.class);
    
    private static int versionCode = 0;
    private static String versionName;
    
    private static String imei;
    private static String macAddress;
    
    /**
     * Returns the file the camera app is asked to write into, or null when storage is not mounted
     * or no activity handles the capture intent; the caller keeps this file and reads it when the
     * result for request code 33 arrives.
     */
    public static File capturePhoto(Activity activity) {
        File pictureFile = null;
        if (!ApiErrors.isSdCardMounted()) {
            ToastUtils.showToast(activity, "SD卡已弹出");
        } else {
            // Fixed name, so each capture overwrites the previous temporary image.
            pictureFile = ApiErrors.getPhotoFile("tempImage");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(pictureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1000);
            if (isIntentResolvable(activity, intent)) {
                activity.startActivityForResult(intent, 33);
            } else {
                ToastUtils.showToast(activity, "本设备不支持此操作");
                // Reset to null so the caller does not wait for a file that no activity will fill.
                pictureFile = null;
            }
        }
        return pictureFile;
    }
    
    /**
     * Returns null when external storage is not mounted; otherwise creates the "pinyue" directory
     * if needed and returns a File inside it without creating the file itself.
     */
    public static File getPhotoFile(String fileName) {
        File savePath = null;
        if (ApiErrors.isSdCardMounted()) {
            
            String path = Environment.getExternalStorageDirectory() + "/pinyue";
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            savePath = new File(pathFile, fileName);
        }
        
        return savePath;
    }
    public static void showRequestError(Context context, ApiError error) {
        ApiErrors.showRequestError(context, error, "登录可能已过期，请退出重新登录！资料读取");
    }
    
    /**
     * An empty or null message always yields the generic connection text and error is not read;
     * otherwise only the four listed states produce message plus the failure suffix, and every
     * other state falls back to the generic text.
     */
    public static void showRequestError(Context context, ApiError error,
            String message) {
        String text;
        if (TextUtils.isEmpty(message)) {
            text = "无法连接网络，请检查您的设置";
        } else {
            switch (error.getState()) {
            case UNKNOWN_HOST:
            case JSON_ERROR:
            case RESPONSE_ERROR:
            case UNKNOWN_ERROR:
                text = (message + "失败");
                break;
            default:
                text = "无法连接网络，请检查您的设置";
                break;
            }
        }
        ToastUtils.showToast(context, text, Toast.LENGTH_LONG);
    }
    
    public static void handle(Context context, ApiError error, String message) {
        showRequestError(context, error, message);
    }
    
    public static void showError(Context context, ApiError error, String message) {
        showRequestError(context, error, message);
    }
    
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
    
    /**
     * Addresses a mailto intent to a resource string and builds the subject from two resource
     * strings. The body lists SDK level, manufacturer, device id, and the account id or a
     * not-logged-in marker. Returns false without launching when no app resolves the intent;
     * getUdid may generate and persist the id as a side effect.
     */
    public static boolean sendFeedbackEmail(Context context) {
        final String sendEmail = context.getString(2131361813);
        final Intent intent =
                new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", sendEmail, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { sendEmail });
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(2131361792)
                        + context.getString(2131361812));
        
        final StringBuilder sb = new StringBuilder();
        sb.append("\n\n\n");
        sb.append("Android系统版本：");
        sb.append(Build.VERSION.SDK_INT);
        sb.append('\n');
        
        sb.append("设备：");
        sb.append(Build.MANUFACTURER);
        sb.append('\n');
        sb.append("UDID：");
        sb.append(getUdid(context));
        sb.append('\n');
        
        sb.append("用户ID：");
        Account account = AccountStore.getAccount(context);
        if (account == null) {
            sb.append("未登录用户");
        } else {
            sb.append(account.getId());
        }
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        
        if (isIntentResolvable(context, intent)) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activities =
                pm.queryIntentActivities(intent, 0);
        // True when at least one activity matches the intent.
        return activities != null && activities.size() > 0;
    }
    
    /**
     * Returns defaultValue when the package cannot be found, or when the meta-data key is absent.
     */
    public static boolean getMetaBoolean(Context context, String name,
            boolean defaultValue) {
        try {
            final ApplicationInfo info =
                    context.getPackageManager().getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            return metaData.getBoolean(name, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
    
    public static boolean isTaskRunning(AsyncJobTask jobTask) {
        // Pending and running tasks both count as running; null counts as not running.
        return jobTask != null && jobTask.getStatus() != Status.FINISHED;
    }
    
    public static boolean isThreadAlive(Thread thread) {
        // A thread that has been interrupted counts as not alive even if it is still executing.
        return thread != null && thread.isAlive() && !thread.isInterrupted();
    }
    
    public static boolean isAlive(Thread thread) {
        return isThreadAlive(thread);
    }
    
    /**
     * Synchronized so concurrent first callers do not each derive and store an id; after the first
     * store, later calls return the stored value.
     */
    public static synchronized String getUdid(Context context) {
        String uuid = AccountStore.getUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = resolveDeviceId(context);
            AccountStore.setUuid(context, uuid);
        }
        return uuid;
    }
    
    public static void pickImage(Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (isIntentResolvable(activity, intent)) {
            // Request code 32 tells gallery results apart from camera results, which use 33, in
            // onActivityResult.
            activity.startActivityForResult(intent, 32);
        } else {
            ToastUtils.showToast(activity, "本设备不支持此操作");
        }
        
    }
    
    /**
     * On false it has already toasted and started LoginActivity, so the caller should simply abort
     * its action.
     */
    public static boolean checkLogin(Context context) {
        if (!isLoggedIn(context)) {
            ToastUtils.showToast(context, "您还没有登录，请先登录。");
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }
    
    public static boolean isLoggedIn(Context context) {
        return AccountStore.getAccount(context) != null;
    }
    
    /**
     * Clears the stored account and then three local tables, releasing each store right after
     * clearing it; afterwards it posts false under "login_changed" so bus subscribers can react,
     * then shows a toast.
     */
    public static void logout(Context context) {
        AccountStore.clearAccount(context);
        CheckinDao checkinDao = new CheckinDao(context);
        checkinDao.clearTable();
        checkinDao.release();
        // 历史搜索
        SearchHistory searchHistory = new SearchHistory(context);
        searchHistory.clearTable();
        searchHistory.release();
        NotificationStore store = new NotificationStore(context);
        store.clearTable();
        store.release();
        Bus.getDef().post(false, "login_changed");
        ToastUtils.showToast(context, "您已退出登录");
    }
    
    public static int getVersionCode(Context context) {
        // Zero doubles as "not loaded", so if the package lookup fails the lookup is retried on
        // every call.
        if (versionCode == 0) {
            loadPackageInfo(context);
        }
        return versionCode;
    }
    
    public static String getVersionName(Context context) {
        // After a failed lookup versionName holds a non-empty placeholder, so unlike
        // getVersionCode this does not retry.
        if (TextUtils.isEmpty(versionName)) {
            loadPackageInfo(context);
        }
        return versionName;
    }
    
    /**
     * Tries IMEI, then the Wi-Fi MAC, then ANDROID_ID, then random bits, stopping at the first
     * non-empty value; whichever is chosen is passed through Md5Util.md5 before being returned.
     */
    private static String resolveDeviceId(Context context) {
        String uuid = getImei(context);
        if (TextUtils.isEmpty(uuid)) {
            log.debug("Failed to take IMEI as UUID. Try to use MAC instead.");
            uuid = getMacAddress(context);
            if (TextUtils.isEmpty(uuid)) {
                log.debug("Failed to take mac as UUID. Try to use Secure.ANDROID_ID instead.");
                uuid = getAndroidId(context);
                if (TextUtils.isEmpty(uuid)) {
                    log.error("NO ANDROID_ID,USE DEFAULT UUID!");
                    // 128 random bits printed in base 16; leading zeros are dropped, so the string
                    // can be shorter than 32 characters.
                    uuid = new BigInteger(128, new SecureRandom()).toString(16);
                }
            }
        }
        return Md5Util.md5(uuid);
    }
    
    /**
     * Cached in a static field once non-empty; failures are logged and the previous value,
     * possibly null, is returned so resolveDeviceId moves on.
     */
    private static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            try {
                WifiManager wm =
                        (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                macAddress = wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                log.errorThrowable(e);
            }
        }
        return macAddress;
    }
    
    /**
     * Any exception from the telephony lookup is swallowed, leaving imei unchanged, possibly null,
     * so resolveDeviceId falls through to the MAC address.
     */
    private static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm =
                        (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
            }
        }
        return imei;
    }
    
    private static String getAndroidId(Context context) {
        String androidId =
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        log.debug("getDeviceId: Secure.ANDROID_ID: " + androidId);
        return androidId;
    }
    
    /**
     * Fills both static version caches at once; when the package cannot be found it stores 0 and a
     * placeholder name.
     */
    private static void loadPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
            versionName = "未知";
        }
    }
    
}
