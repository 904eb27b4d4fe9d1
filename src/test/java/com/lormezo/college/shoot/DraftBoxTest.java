/*
 * Robolectric tests of short-video drafts kept in a local database through DraftBoxDao2. saveDraft
 * opens EditorActivity on a fresh clip the way the shooting screen does, sets a title and the
 * private box, saves, and checks the stored row. The tests then open MyDraftBoxActivity, reopen a
 * draft in the editor by its id, and either delete it through the confirm dialog or publish it.
 * Either way, the draft must be gone from both the list and the database.
 */
package com.lormezo.college.shoot;

import static com.lormezo.college.shoot.ShootSteps.answer;
import static com.lormezo.college.shoot.ShootSteps.bindChatService;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.shoot.ShootSteps.clickText;
import static com.lormezo.college.shoot.ShootSteps.clip;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.waitStarted;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.type;
import static com.lormezo.college.shoot.ShootSteps.videosOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.publish.CoverEditActivity;
import com.doris.sample.greendao.DraftBoxDao2;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.mine.MyDraftBoxActivity;
import com.lormezo.college.activity.shot.EditorActivity;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Drafts of a short video: an edit kept as a draft, listed in the draft box, reopened in the editor, deleted or published. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxTest {

    /** The editor as the shooting screen opens it on a clip. */
    private static EditorActivity editorOn(File clip) {
        return Robolectric.buildActivity(EditorActivity.class, new Intent()
                .putExtra("outputPath", clip.getPath()).putExtra("duration", 5000L)).setup().get();
    }

    /**
     * The check for exactly one draft assumes the user had none before, so this is called once per
     * freshly signed-in user.
     */
    private static DraftBox saveDraft(String uid, String title) throws Exception {
        File picked = clip(title + ".mp4");
        EditorActivity editor = editorOn(picked);
        type(editor, R.id.ed_title, title);
        ((CheckBox) editor.findViewById(R.id.ch_private)).setChecked(true);
        click(editor, R.id.tv_draft);
        assertEquals("保存草稿箱成功", ShadowToast.getTextOfLatestToast());
        List<DraftBox> drafts = DraftBoxDao2.queryByUserId(uid);
        assertEquals(1, drafts.size());
        DraftBox draft = drafts.get(0);
        assertEquals(title, draft.getTitle());
        // The private box was checked, so the draft is stored with visible 0.
        assertEquals(0, draft.getVisible());
        // The draft keeps its own copy of the clip; the bytes are compared and not the paths,
        // which may differ.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(draft.getVideoPath()).toPath()));
        return draft;
    }

    @Test
    public void draftIsListedReopenedAndDeleted() throws Exception {
        String uid = signIn();
        DraftBox draft = saveDraft(uid, "公园散步");

        MyDraftBoxActivity box = Robolectric.buildActivity(MyDraftBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.xr_data);
        assertNotNull(row(list, "公园散步"));
        row(list, "公园散步").findViewById(R.id.layout_content).performClick();
        Intent reopen = waitStarted(EditorActivity.class);
        // The list opens the editor with the draft's database id in the splId extra; 0 is the
        // default if it is missing.
        assertEquals((long) draft.getId(), reopen.getLongExtra("splId", 0));
        EditorActivity again = Robolectric.buildActivity(EditorActivity.class, reopen).setup().get();
        assertEquals("公园散步", text(again, R.id.ed_title));
        // Reopening must restore both the title and the private setting from the draft.
        assertTrue(((CheckBox) again.findViewById(R.id.ch_private)).isChecked());

        row(list, "公园散步").findViewById(R.id.ll_menu).performClick();
        // The delete menu asks for confirmation, and only 确定 removes the row from both the list
        // and the database.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertNull(row(list, "公园散步"));
        assertTrue(DraftBoxDao2.queryByUserId(uid).isEmpty());
    }

    @Test
    public void publishedDraftLeavesTheDraftBox() throws Exception {
        String uid = signIn();
        // Publishing goes through the chat service, so it is bound before the draft is made.
        bindChatService();
        DraftBox draft = saveDraft(uid, "私密草稿");
        // decodable is called on the draft's copy before the cover step, as the publish test does
        // for its composed clip.
        ShootSteps.decodable(draft.getVideoPath());
        MyDraftBoxActivity box = Robolectric.buildActivity(MyDraftBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.xr_data);
        row(list, "私密草稿").findViewById(R.id.layout_content).performClick();
        EditorActivity again = Robolectric.buildActivity(EditorActivity.class, waitStarted(EditorActivity.class)).setup().get();

        click(again, R.id.tv_cover);
        answer(again, CoverEditActivity.class);
        click(again, R.id.tv_release);
        TestUtil.waitFor("the published draft", () -> !videosOf(uid).isEmpty());
        // A draft saved as private is published with visible 0.
        assertEquals("0", Store.str(videosOf(uid).get(0), "visible"));
        // The list updates asynchronously after publishing, so the row's absence is polled.
        TestUtil.waitFor("the draft box emptied", () -> row(list, "私密草稿") == null);
        assertTrue(DraftBoxDao2.queryByUserId(uid).isEmpty());
    }
}
