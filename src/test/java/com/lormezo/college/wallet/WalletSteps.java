package com.lormezo.college.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the wallet tests share: a signed-in user with coupons, starting screens, rows, server calls. */
final class WalletSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private WalletSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    /** A new account (unique phone), signed in under the keys the login screens write. */
    static String signIn() {
        String phone = String.format("1366%07d", NEXT.incrementAndGet() % 10000000);
        String uid;
        String token;
        synchronized (server().store()) {
            uid = Store.str(AccountRoutes.createUser(server().store(), phone, "e10adc3949ba59abbe56e057f20f883e"), "uid");
            token = server().openSession(uid);
        }
        session().edit().putString("apptoken", token).putString("userid", uid).putString("phone", phone).commit();
        return uid;
    }

    /** Gives the user a coupon (state "2" to be used, "1" used, "3" expired) of its own kind (cid); returns the cid. */
    static String giveCoupon(String uid, String state, int coupType, String name, long amount, String discount,
                             long least, String voucher, String kType, String kid, String endDate) {
        synchronized (server().store()) {
            String cid = server().store().newId("ctw");
            server().store().add("coupons", Json.obj("crid", server().store().newId("crw"), "cid", cid, "uid", uid,
                    "state", state, "coupType", coupType, "coupName", name, "typeName", "全部知识", "voucher", voucher,
                    "kType", kType, "kid", kid, "coupAmount", amount, "coupDiscount", discount,
                    "voucherUsedMoney", least, "startDate", "2024-01-01", "endDate", endDate));
            return cid;
        }
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        server();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        if (intent != null && intent.getExtras() != null) {
            i.putExtras(intent.getExtras());
        }
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The next activity the app started, checked to be of the class. */
    static Intent started(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity's fragment of the class (a pager page), once it has a view. */
    static <F extends Fragment> F page(FragmentActivity a, Class<F> type) {
        TestUtil.waitFor(type.getSimpleName(), () -> fragment(a, type) != null);
        return type.cast(fragment(a, type));
    }

    /** The list of the activity's fragment of the class. */
    static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type, int listId) {
        return page(a, type).getView().findViewById(listId);
    }

    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The rows of data the list's adapter holds (no empty view). */
    static int count(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Lays the list out tall enough for every row; returns the row showing the text, or null. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View waitRow(RecyclerView list, String text) {
        TestUtil.waitFor("a row showing " + text, () -> row(list, text) != null);
        return row(list, text);
    }

    /** Calls a server path as the signed-in app does; returns {code,msg,data}. */
    static JsonObject send(String path, Object... kv) {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", session().getString("apptoken", ""));
        comm.addProperty("uid", session().getString("userid", ""));
        JsonObject data = Json.obj(kv);
        data.add("comm", comm);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/timeKnowledge/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<JsonObject> records(String kind, String... fieldValues) {
        synchronized (server().store()) {
            return server().store().where(kind, fieldValues);
        }
    }
}
