package com.lormezo.college.shoot;

import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.AppAplication;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Store;
import com.lormezo.college.service.ChatService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the shooting tests share: the signed-in author, a clip on the device, the bound upload service, views. */
final class ShootSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private ShootSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    /** A new account signed in on this device (a server session and the keys the login screens write). */
    static String signIn() {
        String phone = String.format("1366%07d", NEXT.incrementAndGet() % 10000000);
        String uid;
        String token;
        synchronized (server().store()) {
            uid = Store.str(AccountRoutes.createUser(server().store(), phone, ""), "uid");
            token = server().openSession(uid);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("apptoken", token).putString("userid", uid).putString("phone", phone).commit();
        return uid;
    }

    static void setUserField(String uid, String field, String value) {
        synchronized (server().store()) {
            server().store().find("users", "uid", uid).addProperty(field, value);
        }
    }

    /** The author's short videos on the server. */
    static List<JsonObject> videosOf(String uid) {
        synchronized (server().store()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : server().store().where("svideos", "uid", uid)) {
                out.add(v.deepCopy());
            }
            return out;
        }
    }

    /** A video file on the device that the platform's decoder reads as 5 s long with a first frame. */
    static File clip(String name) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("gallery");
        dir.mkdirs();
        File file = new File(dir, NEXT.incrementAndGet() + name);
        Files.write(file.toPath(), ("clip " + name + " frames").getBytes("UTF-8"));
        decodable(file.getPath());
        return file;
    }

    /** Lets the platform's decoder read a frame and a 5 s duration from the file. */
    static void decodable(String path) {
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(path, 1L, frame);
        ShadowMediaMetadataRetriever.addFrame(path, -1L, frame);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    }

    /**
     * Does the host's part of AppAplication's bindService: creates ChatService and hands its binder
     * to the application's connection (Robolectric delivers no binder by itself).
     */
    static ChatService bindChatService() {
        AppAplication app = (AppAplication) RuntimeEnvironment.getApplication();
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        Intent intent = new Intent(app, ChatService.class);
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        for (ServiceConnection connection : connections) {
            connection.onServiceConnected(new ComponentName(app, ChatService.class), service.onBind(intent));
        }
        assertEquals(service, app.getChatService());
        return service;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the app starts an activity of the class (from any screen); others started meanwhile are passed over. */
    static Intent started(Class<?> expected) {
        Intent[] found = new Intent[1];
        TestUtil.waitFor(expected.getSimpleName() + " started", () -> {
            for (Intent next; found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (expected.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the screen the caller started for a result, hands its result back and returns the request. */
    static Intent answer(Activity caller, Class<? extends Activity> screen) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity answering = Robolectric.buildActivity(screen, request).setup().get();
        shadowOf(caller).receiveResult(request, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    static void clickText(android.app.Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
