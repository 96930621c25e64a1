/*
 * Reports device and app details to the rest of the program. init caches the telephony service,
 * the screen size and the app version name, so the getters that read those fields need init to
 * have run first. ApplicationGlobal.inite calls init after storing the context, which init reads
 * back through the singleton. The other getters query the context, Build or Environment afresh on
 * each call.
 */
package com.alipay.wireless.sys;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.util.StringUtil;

import java.util.Locale;

/**
 * 手机属性管理
 * 
 */
public final class PhoneHelper {
    /**
     * Static, so init calls on different instances run one at a time.
     */
    private static Object lockObj = new Object();

    private TelephonyManager manager;
    private String display;
    private String appVer;

    /**
     * 初始化系统信息，供手机系统调用，用户不可调用
     */
    protected PhoneHelper() {
    }

    protected void init() {
        synchronized (lockObj) {
            manager = (TelephonyManager) ApplicationGlobal.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            DisplayMetrics dm = ApplicationGlobal.getInstance().getApplicationContext().getResources().getDisplayMetrics();
            // Stored as width*height in pixels, for example 1080*1920.
            this.display = new StringBuilder().append(dm.widthPixels).append("*").append(dm.heightPixels).toString();
            try {
                Context context = ApplicationGlobal.getInstance().getApplicationContext();
                // Version name from the package manifest; it stays null if the package lookup
                // fails, which is only logged.
                appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }catch (PackageManager.NameNotFoundException exp) {
                AppErrorException.printException(this.getClass(), "can not get app verName", exp);
            }
        }
    }

    public String getImei() {
        // Throws NullPointerException if init has not run, since manager is set there.
        String imei = manager.getDeviceId();
        if (!StringUtil.isEmpty(imei)) {
            imei = imei.replace(" ", "");
        }
        // Spaces are stripped first, then an empty result or one shorter than 15 characters
        // becomes 15 zeros; a 14-character id is replaced, while a 15-character one is kept.
        if (StringUtil.isEmpty(imei) || imei.length() < 15) {
            imei = "000000000000000";
        }
        return imei;
    }

    public String getImsi() {
        String imsi = manager.getSubscriberId();
        if (!StringUtil.isEmpty(imsi)) {
            imsi = imsi.replace(" ", "");
        }
        // Same normalisation as getImei: remove spaces, then fall back to 15 zeros below 15
        // characters.
        if (StringUtil.isEmpty(imsi) || imsi.length() < 15) {
            imsi = "000000000000000";
        }
        return imsi;
    }

    public String getAndroidID() {
        String id = Settings.Secure.getString(ApplicationGlobal.getInstance()
                .getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only spaces are removed; unlike IMEI and IMSI there is no length check or fallback
        // value.
        if (!StringUtil.isEmpty(id)) {
            id = id.replace(" ", "");
        }
        return id;
    }


    /**
     * 应用程序版本号
     * 
     * @return
     */
    public final String getAppVer() {
        return appVer;
    }

    /**
     * 系统版本号
     * 
     * @return
     */
    public final String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     * 
     * @return
     */
    public final String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 分辨率
     * 
     * @return
     */
    public final String getDisplay() {
        return display;
    }

    /**
     * 获取国际化信息
     * 
     * @return
     */
    @SuppressWarnings("deprecation")
    public final Locale getLocale() {
        Resources resources = ApplicationGlobal.getInstance()
            .getApplicationContext().getResources();
        Configuration conf = resources.getConfiguration();
        // Read from the current configuration on each call, so the result follows locale changes.
        return conf.locale;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        float scale = ApplicationGlobal.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 gives
        // 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        float scale = ApplicationGlobal.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Same rounding in reverse: 25 px at density 1.5 gives 16.67 + 0.5, truncated to 17.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 检查代码运行时是否挂在SDCARD
     * 
     * @return
     */
    public final boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount or a removed card returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
