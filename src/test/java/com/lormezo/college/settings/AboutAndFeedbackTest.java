/*
 * Robolectric tests of two settings screens started with empty extras. One checks the about
 * screen's version line, built from the app's version name, and its icon. The other checks that
 * the feedback list starts with 16 entries and gains exactly one when a typed message is sent.
 */
package com.lormezo.college.settings;

import static com.lormezo.college.settings.SettingsSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.activity.mine.HelpBackActivity;
import com.lormezo.college.activity.mine.set.AboutActivity;
import com.lormezo.college.utils.PackageUtlis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The other version's about page (name, version, icon) and the feedback conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {

    @Test
    public void aboutShowsTheAppNameVersionAndIcon() {
        AboutActivity a = start(AboutActivity.class, extras()).get();
        assertEquals("College v" + PackageUtlis.getVersionName(a), text(a, R.id.tv_version));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_icon)).getDrawable());
    }

    @Test
    public void feedbackShowsTheConversationAndAddsWhatIsSent() {
        HelpBackActivity a = start(HelpBackActivity.class, extras()).get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        assertEquals(16, list.getAdapter().getItemCount());
        EditText input = a.findViewById(R.id.edit_comment_input);
        // Keys are appended one by one so each passes through the field's input handling; the
        // space and the newline are expected to be dropped, leaving 怎么下载课程.
        for (String key : new String[]{"怎么", " ", "下载", "\n", "课程"}) {
            input.append(key);
        }
        assertEquals("怎么下载课程", input.getText().toString());
        tap(a, R.id.tv_input_submit);
        // Sending adds one row, taking the count from 16 to 17.
        assertEquals(17, list.getAdapter().getItemCount());
    }
}
