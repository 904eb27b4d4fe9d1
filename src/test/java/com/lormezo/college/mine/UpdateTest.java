/*
 * Checks the update path started by MainActivity. The server's android version record decides
 * whether an UpdateDialog appears. Accepting the dialog starts DownloadService with a FileInfo,
 * and the service downloads the APK and starts the installer. serverVersion edits that record
 * under the store's monitor, and restoreVersion sets it back to 1.0 after each test so the tests
 * that follow see no newer version.
 */
package com.lormezo.college.mine;

import static com.lormezo.college.TestUtil.tap;
import static com.lormezo.college.TestUtil.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.service.DownloadService;
import com.lormezo.college.service.FileInfo;
import com.lormezo.college.view.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Updating the app: the version check on the main screen, the download and the hand-over to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static void serverVersion(String number) {
        synchronized (TestUtil.server().store()) {
            JsonObject version = TestUtil.server().store().find("versions", "type", "android");
            version.addProperty("versionNum", number);
        }
    }

    @After
    public void restoreVersion() {
        serverVersion("1.0");
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        serverVersion("2.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the version reply, so the test polls until the newest
        // dialog is an UpdateDialog.
        TestUtil.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The offered version 2.0 is shown with a v prefix.
        assertEquals("v2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        tap(dialog.findViewById(R.id.tv_submit));

        Intent start;
        // Other services may be started before the download, so started services are taken off the
        // queue until one names DownloadService; an empty queue returns null and fails the
        // assertion.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the download service started", start);
        } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
        FileInfo file = (FileInfo) start.getSerializableExtra("fileInfo");
        assertEquals(TestUtil.server().baseUrl() + "/download/app.apk", file.getUrl());

        // The started service is not run by Robolectric, so it is built from the recorded Intent;
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        TestUtil.waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's fileProvider authority, and the file name
        // carries the offered version, as in update2.0.apk.
        assertEquals("com.lormezo.college.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/update2.0.apk"));

        File apk = new File(DownloadService.DownloadPath, "update2.0.apk");
        // The saved APK must match byte for byte what the server's download URL serves.
        try (InputStream in = new URL(TestUtil.server().baseUrl() + "/download/app.apk").openStream()) {
            assertArrayEquals(readAll(in), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void noUpdateWhenTheServersVersionIsTheAppsOwn() throws Exception {
        serverVersion("1.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of replies handled on the main looper, and no update dialog among them.
        for (int i = 0; i < 25; i++) {
            // 25 rounds with 20 ms sleeps span about half a second, and after each round the test
            // checks that no UpdateDialog has shown.
            TestUtil.waitFor("the replies so far", () -> true);
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Thread.sleep(20);
        }
        // With no update offered, the main screen stays open.
        assertFalse(main.isFinishing());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which the > 0 test stops on; the collected
        // bytes feed the comparison with the saved APK.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
