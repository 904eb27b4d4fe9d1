package com.lormezo.college.alivideoplay;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.tencent.mmkv.MMKV;

/**
 * STS credentials for the video downloader, and the size conversions of the player views.
 */
public class StsRepository {

    /**
     * The credentials of the last play token the players stored in MMKV, for the given video;
     * null when none has been stored yet.
     */
    public static AliyunVidSts requestSts(String vid) {
        MMKV store = MMKV.defaultMMKV();
        String accessKeyId = store.decodeString("sAccessKeyId");
        // Only the key id decides whether credentials exist. The secret and token are taken as
        // stored, even if absent.
        if (TextUtils.isEmpty(accessKeyId)) {
            return null;
        }
        AliyunVidSts sts = new AliyunVidSts();
        sts.setVid(vid);
        sts.setAcId(accessKeyId);
        sts.setAkSceret(store.decodeString("sAccessKeySecret"));
        sts.setSecurityToken(store.decodeString("sSecurityToken"));
        return sts;
    }

    public static class DensityUtil {

        public static int dpToPx(Context context, float dp) {
            // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 + 0.5, which gives 26.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static float sp2px(Context context, float sp) {
            // Not rounded. The scaled density follows the user's font size setting.
            return sp * context.getResources().getDisplayMetrics().scaledDensity;
        }
    }
}
