package com.lormezo.college.buy;

import static com.lormezo.college.TestUtil.call;
import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.row;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Steps the buying/Class-tab tests share: orders on the server, the main screen, lists and rows. */
final class BuySteps {

    private BuySteps() {
    }

    /** Creates the signed-in user's order for the course through the server; returns its number. */
    static String order(String courseId) {
        // Returns the orderNumber from the server's JSON reply. It fails if the reply has no such
        // field.
        return call("buyClass/addOrder", "curriulumId", courseId).getAsJsonObject().get("orderNumber").getAsString();
    }

    /** A field of the order record on the server. */
    static String orderField(String orderNumber, String field) {
        return Store.str(record("orders", "orderNumber", orderNumber), field);
    }

    /** Starts the program's main screen and clicks a bottom tab as a user would. */
    static MainActivity mainOnTab(int tab) {
        // The server is reached first so it exists before MainActivity's first requests.
        TestUtil.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // Let the tab switch finish so the tab's fragment is attached before callers look it up.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The list (R.id.xr_data) of a fragment shown in the activity. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.xr_data);
    }

    /** Waits until no row of the list shows the text. */
    static void waitNoRow(RecyclerView list, String text) {
        // row() returns null when no row shows the text.
        TestUtil.waitFor("no row showing " + text, () -> row(list, text) == null);
    }
}
