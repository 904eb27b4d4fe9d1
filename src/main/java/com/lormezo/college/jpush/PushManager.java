package com.lormezo.college.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * The push alias of this device: after a login the screens set the alias to the session token,
 * so pushes for the user reach this device; the log-out dialog deletes it. The screens name the
 * same request in several ways (register / send / handleAction, setType / setPushType / setAction,
 * setToken / setAlias, setEnabled / setAliasAction); each pair does one thing.
 */
public class PushManager {
    /** Sequence numbers of the alias requests: a login sets the alias, a log-out deletes it. */
    public static final int LOGIN_PUSH = 1;
    /**
     * These are other names for LOGIN_PUSH.
     */
    public static final int LOGIN_TYPE = LOGIN_PUSH;
    public static final int pushType = LOGIN_PUSH;
    /**
     * Differs from LOGIN_PUSH, so JPush replies to the two requests carry different sequence
     * numbers.
     */
    public static final int sequence = 2;

    /** PushParams actions: 2 sets the alias, any other deletes it. */
    public static final int ACTION_SET = 2;

    /**
     * Created once, up front. It has no fields, so all callers share nothing but this instance.
     */
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** One alias request. */
    public static class PushParams {
        /**
         * The default is 0, which is not ACTION_SET, so a request with no action deletes the
         * alias.
         */
        private int action;
        private String alias;
        private boolean aliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setType(int type) {
            setAction(type);
        }

        public void setPushType(int type) {
            setAction(type);
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setToken(String token) {
            setAlias(token);
        }

        /** Whether the request is about the alias (the app sends no tag requests). */
        public void setAliasAction(boolean aliasAction) {
            this.aliasAction = aliasAction;
        }

        public void setEnabled(boolean enabled) {
            setAliasAction(enabled);
        }
    }

    /**
     * sequence goes to JPush unchanged. The result arrives later in JPush's own callback.
     */
    public void handleAction(Context context, int sequence, PushParams params) {
        // Null requests are ignored. So are requests whose aliasAction was never set or was set to
        // false.
        if (params == null || !params.aliasAction) {
            return;
        }
        // An empty or null alias falls through to delete, even when the action is ACTION_SET.
        if (params.action == ACTION_SET && !TextUtils.isEmpty(params.alias)) {
            JPushInterface.setAlias(context, sequence, params.alias);
        } else {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public void register(Context context, int sequence, PushParams params) {
        handleAction(context, sequence, params);
    }

    public void send(Context context, int sequence, PushParams params) {
        handleAction(context, sequence, params);
    }
}
