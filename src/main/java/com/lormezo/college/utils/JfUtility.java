package com.lormezo.college.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.lormezo.college.AppAplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helpers shared by the screens: the session, the common request fields, sizes, checks of
 * user input and number formats.
 */
public class JfUtility {

    /**
     * True when a user is logged in on this device. Both logins store the session token under
     * "apptoken" in the "User" preferences (the MMKV default store is that same file).
     */
    public static boolean isLogin(Context context) {
        // Only the presence of a non-empty token is checked here.
        return !TextUtils.isEmpty(SharedPrefusUtil.getValue(context, "User", "apptoken", ""));
    }

    public static boolean isLogin() {
        // Uses the application instance, so this works where no Context is at hand.
        return isLogin(AppAplication.getInstance());
    }

    /**
     * The fields every request carries under "comm": the session (apptoken, uid, empty when
     * logged out), the app version and the platform. Callers add their own fields to it.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> getCommMap(Context context) {
        // Every value put here is a String, so the unchecked cast holds for maps typed <String,
        // String> or <String, Object>.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("apptoken", SharedPrefusUtil.getValue(context, "User", "apptoken", ""));
        map.put("uid", SharedPrefusUtil.getValue(context, "User", "userid", ""));
        map.put("version", PackageUtlis.getVersionName(context));
        map.put("platform", "android");
        return (HashMap<K, V>) map;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10dp at density 2.75 is
        // 27.5 and gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStateBarHeight(Context context) {
        // Looks up the platform's own dimension by name and gives 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A count for display: below 10000 as is, else in units of 万 (w) with one decimal, e.g.
     * 12345 gives 1.2w.
     */
    public static String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // e.g. 12345 / 10000.0 = 1.2345, shown as 1.2w. 99999 rounds up to 10.0w. Locale.US keeps
        // the decimal point a dot.
        return String.format(Locale.US, "%.1fw", num / 10000.0);
    }

    /**
     * The lowercase hex MD5 of text; passwords are sent this way.
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 reads the digest as unsigned. %032x pads back the leading zeros BigInteger
            // drops, so the result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String text) {
        // matches needs the whole string, so spaces or a +86 prefix fail.
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumberBegin(String text) {
        return isPhoneNumber(text);
    }

    /**
     * Letters and digits only, with at least one of each.
     */
    public static boolean isLetterDigit(String text) {
        // The two lookaheads require a letter and a digit. Only ASCII letters count, and the empty
        // string fails.
        return text != null && text.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+");
    }

    public static boolean strIsInteger(String text) {
        // There is no length limit, so digits too many for int or long still pass. "+5" and ""
        // fail.
        return text != null && text.matches("-?\\d+");
    }

    public static String getDeviceId(Context context) {
        // On Android 8 and later this value differs per app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        return PackageUtlis.getVersionCode(context);
    }

    /**
     * Distance in km between two points given as longitude and latitude in degrees.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        // Haversine formula on a sphere of radius 6378.137 km. One degree of latitude gives about
        // 111.3 km.
        double a = Math.sin((radLat1 - radLat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double s = 2 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
        return s * 6378.137;
    }

    /**
     * A picture of the view as it is drawn now; null while it has no size.
     */
    public static Bitmap getViewBp(View view) {
        // A view that has not been laid out has zero size, and createBitmap would throw on it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Adds the bitmap to the device's pictures under the given title.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String title) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
    }
}
