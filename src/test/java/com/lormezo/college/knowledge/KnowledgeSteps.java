package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.session;
import static com.lormezo.college.TestUtil.send;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the knowledge tests share: a signed-in user, starting screens, rows and the server's records. */
final class KnowledgeSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private KnowledgeSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    /** A new account (unique phone), signed in on this device under the keys the login screens write. */
    static String signIn() {
        String phone = String.format("1355%07d", NEXT.incrementAndGet() % 10000000);
        String uid;
        String token;
        synchronized (server().store()) {
            uid = Store.str(AccountRoutes.createUser(server().store(), phone, "e10adc3949ba59abbe56e057f20f883e"), "uid");
            token = server().openSession(uid);
        }
        session().edit().putString("apptoken", token).putString("userid", uid).putString("phone", phone).commit();
        return uid;
    }

    static void signOut() {
        session().edit().clear().commit();
    }

    static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Starts the screen as the host does, with the extras its code reads. */
    static <A extends Activity> ActivityController<A> start(Class<A> type, Bundle extras) {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the screen with the intent another screen sent. */
    static <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        return start(type, intent.getExtras() == null ? new Bundle() : intent.getExtras());
    }

    static void waitText(Activity a, int id, String text) {
        TestUtil.waitFor(text, () -> text.equals(text(a, id)));
    }

    // ---- the server ----

    /** The refusal message of a call that must fail. */
    static String refused(String path, Object... kv) {
        JsonObject reply = send(path, kv);
        assertNotEquals(path + " should be refused", 0, reply.get("code").getAsInt());
        return reply.get("msg").getAsString();
    }


    static List<JsonObject> records(String kind, String... fieldValues) {
        synchronized (server().store()) {
            return server().store().where(kind, fieldValues);
        }
    }

    static JsonObject record(String kind, String... fieldValues) {
        synchronized (server().store()) {
            JsonObject r = server().store().find(kind, fieldValues);
            return r == null ? null : r.deepCopy();
        }
    }

    /** Gives the user a coupon to be used. */
    static String giveCoupon(String uid, int coupType, long amount, String discount, long least) {
        synchronized (server().store()) {
            String crid = server().store().newId("crt");
            server().store().add("coupons", Json.obj("crid", crid, "cid", "ct-test", "uid", uid, "state", "2",
                    "coupType", coupType, "coupName", "测试券" + crid, "typeName", "全部知识", "voucher", "1", "kType", "",
                    "kid", "", "coupAmount", amount, "coupDiscount", discount, "voucherUsedMoney", least,
                    "startDate", "2024-01-01", "endDate", "2099-12-31"));
            return crid;
        }
    }
}
