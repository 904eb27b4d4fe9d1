package com.lormezo.college.wallet;

import static com.lormezo.college.TestUtil.store;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.Json;

/** Steps the wallet tests share: coupons given to a user, pager pages and their lists. */
final class WalletSteps {

    private WalletSteps() {
    }

    /** Gives the user a coupon (state "2" to be used, "1" used, "3" expired) of its own kind (cid); returns the cid. */
    static String giveCoupon(String uid, String state, int coupType, String name, long amount, String discount,
                             long least, String voucher, String kType, String kid, String endDate) {
        return store(s -> {
            String cid = s.newId("ctw");
            s.add("coupons", Json.obj("crid", s.newId("crw"), "cid", cid, "uid", uid,
                    "state", state, "coupType", coupType, "coupName", name, "typeName", "全部知识", "voucher", voucher,
                    "kType", kType, "kid", kid, "coupAmount", amount, "coupDiscount", discount,
                    "voucherUsedMoney", least, "startDate", "2024-01-01", "endDate", endDate));
            return cid;
        });
    }

    /** The activity's fragment of the class (a pager page), once it has a view. */
    static <F extends Fragment> F page(FragmentActivity a, Class<F> type) {
        // Pager pages attach after the activity starts, so this waits until one of the class
        // exists and has a view, which list() needs for getView().
        TestUtil.waitFor(type.getSimpleName(), () -> fragment(a, type) != null);
        return type.cast(fragment(a, type));
    }

    /** The list of the activity's fragment of the class. */
    static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type, int listId) {
        return page(a, type).getView().findViewById(listId);
    }

    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment of the class without a view yet is skipped, so page() keeps waiting
            // instead of returning one whose getView() is null.
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        // Null while none is attached or none has a view.
        return null;
    }

    /** The rows of data the list's adapter holds (no empty view). */
    static int count(RecyclerView list) {
        // getItemCount would also count BaseQuickAdapter's header, footer and empty views. A list
        // whose adapter is of another kind throws ClassCastException here.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
