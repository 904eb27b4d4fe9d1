package com.lormezo.college.shoot;

import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormezo.college.AppAplication;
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

/** Steps the shooting tests share: the author's record, a clip on the device, the bound upload service, results. */
final class ShootSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private ShootSteps() {
    }

    static void setUserField(String uid, String field, String value) {
        store(s -> {
            s.find("users", "uid", uid).addProperty(field, value);
            return null;
        });
    }

    /** The author's short videos on the server. */
    static List<JsonObject> videosOf(String uid) {
        return store(s -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : s.where("svideos", "uid", uid)) {
                out.add(v.deepCopy());
            }
            return out;
        });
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
