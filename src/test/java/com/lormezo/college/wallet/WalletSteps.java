package com.lormezo.college.wallet;

import static com.lormezo.college.TestUtil.session;
import static com.lormezo.college.TestUtil.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the wallet tests share: a signed-in user with coupons, starting screens, rows, server calls. */
final class WalletSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private WalletSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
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

    static List<JsonObject> records(String kind, String... fieldValues) {
        synchronized (server().store()) {
            return server().store().where(kind, fieldValues);
        }
    }
}
