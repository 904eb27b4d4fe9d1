/*
 * Robolectric tests of making and publishing a short video against the test server. A clip reaches
 * EditorActivity from ShotActivity, either recorded or imported through the picture-selector
 * result and the crop screen that answer completes, carrying the outputPath and duration extras.
 * The editor composes the clip, takes a cover from CoverEditActivity and, on release, stores a
 * local UploadVideo row while the bound ChatService publishes the video. Results are read back
 * through videosOf for server records, upload for local rows and personalWorks for the works list.
 * Other tests cover the per-user shooting limit and the refusals: no title, a missing file, no
 * location fix.
 */
package com.lormezo.college.shoot;

import static com.lormezo.college.shoot.ShootSteps.answer;
import static com.lormezo.college.shoot.ShootSteps.bindChatService;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.shoot.ShootSteps.clickText;
import static com.lormezo.college.shoot.ShootSteps.clip;
import static com.lormezo.college.shoot.ShootSteps.decodable;
import static com.lormezo.college.shoot.ShootSteps.setUserField;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.waitStarted;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.type;
import static com.lormezo.college.shoot.ShootSteps.videosOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.crop.AliyunVideoCropActivity;
import com.aliyun.demo.publish.CoverEditActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormezo.college.AppAplication;
import com.lormezo.college.GuideActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.shot.AddPositionActivity;
import com.lormezo.college.activity.shot.EditorActivity;
import com.lormezo.college.activity.shot.ShotActivity;
import com.lormezo.college.model.UploadVideo;
import com.lormezo.college.result.OtherWorkResult;
import com.lormezo.college.server.Store;
import com.lormezo.college.service.DownloadService;
import com.lormezo.college.utils.JfUtility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Making a short video: shoot (or import) a clip, edit and compose it, publish it through ChatService; the shooting limit. */
@RunWith(RobolectricTestRunner.class)
public class ShootAndPublishTest {

    @Test
    public void importedClipIsComposedPublishedAndInTheAuthorsWorks() throws Exception {
        String uid = signIn();
        bindChatService();
        File picked = clip("beach.mp4");
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class).setup().get();
        // Opening the shooting screen also starts GuideActivity, which the test waits for before
        // going on.
        waitStarted(GuideActivity.class);
        // A plain user's limit is 30秒; a teacher's, userType 2, is 60秒; a refused request leaves
        // the default 15 秒, written with a space.
        TestUtil.waitFor("the shooting limit", () -> "30秒".equals(text(shot, R.id.tv_count_down)));

        click(shot, R.id.tv_local);
        // The 5000 ms duration given here must come through unchanged as the editor's duration
        // extra.
        LocalMedia media = new LocalMedia(picked.getPath(), 5000, PictureMimeType.ofVideo());
        shadowOf(shot).callOnActivityResult(188, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // answer completes the crop screen's request, and the crop then starts the editor.
        answer(shot, AliyunVideoCropActivity.class);
        Intent edit = waitStarted(EditorActivity.class);
        assertEquals(5000, edit.getLongExtra("duration", 0));
        // The cropped clip is a temporary copy, and it must be deleted once publishing is done.
        File cropped = new File(edit.getStringExtra("outputPath"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();

        // a filter change composes the edit into one file
        click(editor, R.id.tv_beautify);
        // With 原片 chosen, the composed file is expected to be byte-identical to the picked clip.
        clickText(ShadowDialog.getLatestDialog(), "原片");
        File composed = new File(DownloadService.DownloadPath + "CHOOSE_COVER.mp4");
        TestUtil.waitFor("the composed clip", composed::isFile);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(composed.toPath()));

        decodable(composed.getPath());
        click(editor, R.id.tv_cover);
        Intent cover = answer(editor, CoverEditActivity.class);
        // The cover screen receives the composed file's path under the extra key vidseo_path,
        // spelled as the app reads it.
        assertEquals(composed.getPath(), cover.getStringExtra("vidseo_path"));

        type(editor, R.id.ed_title, "海边的日落");
        click(editor, R.id.tv_release);
        // Releasing finishes both the editor and the shooting screen before the upload completes.
        assertTrue(editor.isFinishing());
        assertTrue(shot.isFinishing());
        TestUtil.waitFor("the published video", () -> !videosOf(uid).isEmpty());
        JsonObject video = videosOf(uid).get(0);
        assertEquals("海边的日落", Store.str(video, "title"));
        assertEquals("1", Store.str(video, "visible"));
        assertEquals(5000, Store.num(video, "duration"));
        assertFalse(Store.str(video, "mediaId").isEmpty());
        // The local upload row is polled until its status reaches 4, the value the test waits for
        // once publishing is done.
        TestUtil.waitFor("the upload marked published", () -> upload("海边的日落").getStatus() == 4);
        assertFalse("the temporary copy is removed", cropped.exists());

        // the author's works, as the works list asks for them
        OtherWorkResult works = personalWorks();
        assertEquals(1, works.getList().size());
        assertEquals(Store.str(video, "vid"), works.getList().get(0).getVid());
        assertEquals("海边的日落", works.getList().get(0).getTitle());
    }

    @Test
    public void recordedClipIsEditedAndPublished() {
        String uid = signIn();
        bindChatService();
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class).setup().get();
        // The first tap on the record button starts recording and the second stops it; idleFor
        // moves the main looper's clock on 4 s in between.
        click(shot, R.id.aliyun_record_bg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(shot, R.id.aliyun_record_bg);
        assertEquals(View.VISIBLE, shot.findViewById(R.id.iv_complete).getVisibility());

        click(shot, R.id.iv_complete);
        Intent edit = waitStarted(EditorActivity.class);
        // The duration only has to be at least 4000 ms, since the recording can run slightly past
        // the 4 s of looper time.
        assertTrue("the clip lasts the 4 s recorded", edit.getLongExtra("duration", 0) >= 4000);
        assertTrue(new File(edit.getStringExtra("outputPath")).isFile());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        assertEquals("", text(editor, R.id.ed_title));
        type(editor, R.id.ed_title, "录下的一段");
        click(editor, R.id.tv_release);
        TestUtil.waitFor("the published video", () -> !videosOf(uid).isEmpty());
        assertEquals("录下的一段", Store.str(videosOf(uid).get(0), "title"));
    }

    @Test
    public void refusedShootAuthKeepsTheDefaultLimit() {
        String banned = signIn();
        // The banned user's screen is built first; its limit is read only after the teacher's
        // screen has shown 60秒, which leaves the refused request time to come back.
        setUserField(banned, "banned", "true");
        ShotActivity refused = Robolectric.buildActivity(ShotActivity.class).setup().get();

        String teacher = signIn();
        setUserField(teacher, "userType", "2");
        ShotActivity allowed = Robolectric.buildActivity(ShotActivity.class).setup().get();
        TestUtil.waitFor("the teacher's limit", () -> "60秒".equals(text(allowed, R.id.tv_count_down)));
        assertEquals("15 秒", text(refused, R.id.tv_count_down));
    }

    @Test
    public void releaseWithoutTitleIsRefusedAndUploadsNothing() throws Exception {
        String uid = signIn();
        bindChatService();
        File picked = clip("untitled.mp4");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent()
                .putExtra("outputPath", picked.getPath()).putExtra("duration", 5000L)).setup().get();
        click(editor, R.id.tv_release);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // A query with no selection returns every upload row, so an empty result means release
        // created no row at all.
        assertTrue(AppAplication.getInstance().getDaoSession().getUploadVideoDao().query(null, null, null).isEmpty());
        assertTrue(videosOf(uid).isEmpty());
    }

    @Test
    public void failedUploadPublishesNothing() throws Exception {
        String uid = signIn();
        bindChatService();
        File picked = clip("lost.mp4");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent()
                .putExtra("outputPath", picked.getPath()).putExtra("duration", 5000L)).setup().get();
        click(editor, R.id.tv_cover);
        answer(editor, CoverEditActivity.class);
        type(editor, R.id.ed_title, "丢失的视频");
        // The clip is deleted after the cover step, so only the upload itself can fail.
        assertTrue(picked.delete());
        click(editor, R.id.tv_release);
        // This toast uses a custom view, so its text is read from tv_toast_text instead of through
        // getTextOfLatestToast.
        TestUtil.waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null
                && "丢失的视频 上传失败".equals(((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_text)).getText().toString()));
        // The failed upload's row stays at status 0, and no server video is created.
        assertEquals(0, upload("丢失的视频").getStatus());
        assertTrue(videosOf(uid).isEmpty());
    }

    @Test
    public void placePickerWithoutALocationFixOffersNoPlace() throws Exception {
        signIn();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent()
                .putExtra("outputPath", clip("place.mp4").getPath()).putExtra("duration", 5000L)
                .putExtra("location", "西湖")).setup().get();
        // The location extra 西湖 makes the position label visible from the start.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_position).getVisibility());
        click(editor, R.id.tv_add_position);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        AddPositionActivity picker = Robolectric.buildActivity(AddPositionActivity.class, request).setup().get();
        // The main looper is idled so that the picker's startup work settles; without a location
        // fix the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rl_position)).getAdapter().getItemCount());

        // Choosing not to show a place finishes the picker, and once its result is delivered the
        // editor hides the position label.
        click(picker, R.id.tv_no_display);
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.GONE, editor.findViewById(R.id.tv_position).getVisibility());
    }

    /**
     * upload returns the newest row with that title, ordered by _id descending; with no such row,
     * get(0) throws IndexOutOfBoundsException.
     */
    private static UploadVideo upload(String title) {
        List<UploadVideo> rows = AppAplication.getInstance().getDaoSession().getUploadVideoDao()
                .query("title = ?", new String[]{title}, "_id DESC");
        return rows.get(0);
    }

    /**
     * personalWorks posts the works request for page 1 with 12 items and the common parameters,
     * then waits until the success callback fills the one-element array; an error reply throws an
     * AssertionError from the callback instead.
     */
    private static OtherWorkResult personalWorks() {
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", 1);
        page.put("pageSize", 12);
        Map<String, Object> data = new HashMap<>();
        data.put("comm", JfUtility.getCommMap(RuntimeEnvironment.getApplication()));
        data.put("page", page);
        OtherWorkResult[] reply = new OtherWorkResult[1];
        EasyHttp.post("usera/personalSvideo").baseUrl("https://www.college-api.example/knowledge/")
                .params("data", new Gson().toJson(data))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        reply[0] = result;
                    }

                    @Override
                    public void onError(ApiException e) {
                        throw new AssertionError(e.getMessage());
                    }
                });
        TestUtil.waitFor("the works", () -> reply[0] != null);
        return reply[0];
    }
}
