package com.lormezo.college.mine;

import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.tap;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the Mine-tab tests share: the user's record, the main screen's Mine tab, dialogs and texts. */
final class MineSteps {

    /**
     * Static helpers only; no instances.
     */
    private MineSteps() {
    }

    /** A field of the user's record on the server. */
    static String userField(String uid, String field) {
        return Store.str(record("users", "uid", uid), field);
    }

    /** Starts the program's main screen and selects the Mine tab as a user would. */
    static ActivityController<MainActivity> mainOnMineTab() {
        // The server is obtained before the main screen is built, so requests made during setup
        // have it to reach.
        TestUtil.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.rb_tab_mine));
        return main;
    }

    static MineFragment mine(FragmentActivity activity) {
        return fragment(activity, MineFragment.class);
    }

    /** Clicks the Mine tab's entry and returns the Intent it started, checked to be for the class. */
    static Intent open(ActivityController<MainActivity> main, int entry, Class<?> expected) {
        tap(mine(main.get()).getView().findViewById(entry));
        // Fails unless the entry started the expected activity.
        return started(expected);
    }

    /** The text of the latest success/error dialog of BaseActivity (or "" when none). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs without this text view count as no dialog.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_text);
        // A dismissed dialog counts as none, so polling sees only the dialog now showing.
        return text == null || !dialog.isShowing() ? "" : text.getText().toString();
    }

    /** Clicks the view showing exactly the text inside the root. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        // find() returns null when nothing shows the text; the message names the text.
        assertNotNull("nothing shows " + text, view);
        tap(view);
    }
}
