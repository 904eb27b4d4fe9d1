/*
 * Drives the wallet screen and its withdrawal form against the in-process server. The first test
 * clicks each wallet entry and checks which screen it starts, opening the breakdown and red
 * envelope lists to count their rows. The other two fill the withdrawal form: one submits and
 * confirms and checks that the form locks itself under review, the other checks when submit is
 * enabled and how the amount field filters typed keys.
 */
package com.lormezo.college.wallet;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.XieYiActivity;
import com.lormezo.college.activity.mine.set.BreakdownActivity;
import com.lormezo.college.activity.mine.set.BudgetDetailActivity;
import com.lormezo.college.activity.mine.set.CardRollActivity;
import com.lormezo.college.activity.mine.set.RedEnvelopeActivity;
import com.lormezo.college.activity.mine.set.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The wallet (started by the host) and its commission detail, red envelopes and withdrawal screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletOpensItsScreens() {
        signIn();
        WalletActivity wallet = start(WalletActivity.class, extras()).get();

        click(wallet.findViewById(R.id.tv_budget_detail));
        // started gives the intent the click launched; start runs it so the list loads as the app
        // would.
        BreakdownActivity breakdown = start(BreakdownActivity.class, started(BreakdownActivity.class)).get();
        RecyclerView rows = breakdown.findViewById(R.id.rcv_data);
        View first = row(rows, "现金红包");
        assertNotNull(first);
        assertEquals("+99.0", text(first, R.id.tv_amount));
        assertEquals("支付宝", text(first, R.id.tv_channel));
        // getItemCount counts every item the adapter holds, six for the seeded commission records.
        assertEquals(6, rows.getAdapter().getItemCount());

        click(wallet.findViewById(R.id.cl_red_envelope));
        RedEnvelopeActivity red = start(RedEnvelopeActivity.class, started(RedEnvelopeActivity.class)).get();
        assertEquals(4, ((RecyclerView) red.findViewById(R.id.rc_red_envelope)).getAdapter().getItemCount());

        click(wallet.findViewById(R.id.cl_card_roll));
        // Card roll and withdrawal are only checked for being started, not opened.
        started(CardRollActivity.class);

        click(wallet.findViewById(R.id.cl_withdraw));
        started(BudgetDetailActivity.class);
    }

    @Test
    public void withdrawalGoesUnderReview() {
        signIn();
        BudgetDetailActivity form = start(BudgetDetailActivity.class, extras()).get();
        TextView submit = form.findViewById(R.id.tv_submit);

        click(form.findViewById(R.id.ll_user_agreement));
        assertEquals("user.html", started(XieYiActivity.class).getStringExtra("filename"));

        ((EditText) form.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) form.findViewById(R.id.ed_account)).setText("zhangsan@example.com");
        ((EditText) form.findViewById(R.id.ed_amount)).setText("80");
        // All three fields filled and an amount over 50 enable submit.
        assertTrue(submit.isEnabled());

        click(submit);
        // Submit first asks for confirmation; nothing is sent until the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted on the main looper, so the form shows the reply before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("审核中...", submit.getText().toString());
        assertFalse(submit.isEnabled());
        // Under review the amount can no longer be changed, the contact row shows and the
        // agreement row is hidden.
        assertFalse(form.findViewById(R.id.ed_amount).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_contact).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.ll_user_agreement).getVisibility());
    }

    @Test
    public void withdrawalNeedsEveryFieldAndMoreThanFifty() {
        signIn();
        BudgetDetailActivity form = start(BudgetDetailActivity.class, extras()).get();
        TextView submit = form.findViewById(R.id.tv_submit);
        EditText amount = form.findViewById(R.id.ed_amount);
        ((EditText) form.findViewById(R.id.ed_name)).setText("张三");
        amount.setText("80");
        // Name and amount alone are not enough; the account is required too.
        assertFalse("no account", submit.isEnabled());

        ((EditText) form.findViewById(R.id.ed_account)).setText("zhangsan@example.com");
        amount.setText("50");
        // The amount must be strictly over 50: 50 fails while 50.5 passes.
        assertFalse("50 is not enough", submit.isEnabled());
        amount.setText("50.5");
        assertTrue(submit.isEnabled());

        // Typed key by key, the amount field takes digits, one dot and at most two decimals.
        amount.setText("");
        // Traced key by key: "6" kept, "a" dropped, "0", "." and "2" kept, the second "." dropped,
        // "5" kept and "9" dropped as a third decimal, giving "60.25".
        for (String key : new String[]{"6", "a", "0", ".", "2", ".", "5", "9"}) {
            amount.append(key);
        }
        assertEquals("60.25", amount.getText().toString());
    }
}
