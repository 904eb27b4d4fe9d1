/*
 * Plays video v3005 as a signed-in user and opens its share sheet, which must record one share
 * link for that user. With no WeChat installed, the WeChat option only shows a toast and leaves
 * the share count at 0. The report row on the same sheet leads to ReportActivity, where the video
 * form must show four content reasons with the account section hidden. Submitting with no reason
 * chosen is refused, and choosing a reason and writing a text sends one report and closes the
 * screen.
 */
package com.lormezo.college.svideo;

import static com.lormezo.college.TestUtil.count;
import static com.lormezo.college.svideo.SvideoSteps.openVideo;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.svideo.SvideoSteps.waitFragment;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.ReportActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.view.ShareDialogBottomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing and reporting a short video: share a short video (no share app here) and report it with a reason. */
@RunWith(RobolectricTestRunner.class)
public class SvideoShareReportTest {

    @Test
    public void sharesAndReportsAVideo() {
        String uid = signIn();
        SvideoPlayActivity play = openVideo("v3005", false);
        View page = waitRow(play.findViewById(R.id.recycler), "时间管理四象限");
        page.findViewById(R.id.rb_share).performClick();
        ShareDialogBottomFragment sheet = waitFragment(play, ShareDialogBottomFragment.class);
        TestUtil.waitFor("the share link", () -> count("svideoShares", "vid", "v3005", "uid", uid) == 1);

        // The click is retried on every poll until the toast saying WeChat is not installed
        // appears.
        TestUtil.waitFor("WeChat asked for", () -> {
            sheet.getView().findViewById(R.id.ll_wx_friends).performClick();
            return "未安装微信".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("no share went out", "0", ((TextView) page.findViewById(R.id.tv_shareNum)).getText().toString());

        sheet.getView().findViewById(R.id.ll_report).performClick();
        Intent open = started(ReportActivity.class);
        assertEquals("视频", open.getStringExtra("type"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, open).setup().get();
        ViewGroup labels = report.findViewById(R.id.label_content);
        // Four labels means the content reasons have loaded.
        TestUtil.waitFor("the content reasons", () -> labels.getChildCount() == 4);
        assertEquals(View.GONE, report.findViewById(R.id.cl_type_account).getVisibility());

        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择违规类型", ShadowToast.getTextOfLatestToast());

        // Only the label that contains this reason text is clicked; its rid, rt3, is checked in
        // the stored report.
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (find(labels.getChildAt(i), "虚假谣言") != null) {
                labels.getChildAt(i).performClick();
            }
        }
        ((EditText) report.findViewById(R.id.edit_reason)).setText("标题与内容不符");
        // The counter shows the reason's length out of 200: the text typed is 7 characters.
        assertEquals("7/200", ((TextView) report.findViewById(R.id.tv_text_count)).getText().toString());
        report.findViewById(R.id.tv_submit).performClick();
        TestUtil.waitFor("the report sent", report::isFinishing);
        // The stored report ties together the user, type 1, the video, the chosen reason's rid and
        // the typed text.
        assertEquals(1, count("reports", "uid", uid, "type", "1", "relateid", "v3005", "rid", "rt3", "reason", "标题与内容不符"));
    }
}
