package com.lormezo.college.view;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The share sheet of an offline event: the same sheet as {@link ShareApplyBottomFragment}, with
 * the event's id ("kid" argument) added to the shared link.
 */
public class ShareOfflineBottomFragment extends ShareApplyBottomFragment {

    @Override
    public void setArguments(Bundle args) {
        // Appends kid with & when the URL already has a query, else with ?: "a?x=1" becomes
        // "a?x=1&kid=7". The given bundle itself is rewritten.
        if (args != null && !TextUtils.isEmpty(args.getString("kid")) && args.getString("url") != null) {
            String url = args.getString("url");
            args.putString("url", url + (url.contains("?") ? "&" : "?") + "kid=" + args.getString("kid"));
        }
        super.setArguments(args);
    }
}
