// Stands in for the Aliyun short-video SDK's AliyunEditorFactory (com.aliyun.qupai.editor.impl). A stand-in editor
// that decodes and renders nothing: it keeps the play state and the applied effects, and reports onDataReady
// (main looper) once initialised.
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.editor.EffectType;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunPasterManager;
import com.aliyun.qupai.editor.OnAnimationFilterRestored;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;

import java.util.ArrayList;
import java.util.List;

public final class AliyunEditorFactory {

    private AliyunEditorFactory() {
    }

    public static AliyunIEditor creatAliyunEditor(Uri projectUri, EditorCallBack callback) {
        return new StandInEditor(projectUri, callback);
    }

    private static final class StandInEditor implements AliyunIEditor {

        private final Uri projectUri;
        private final EditorCallBack callback;
        private final List<EffectBean> music = new ArrayList<>();
        private EffectBean filter;
        private OnAnimationFilterRestored animationRestoredListener;
        private boolean playing;
        private int volume = 100;
        private int nextMixId = 1;

        StandInEditor(Uri projectUri, EditorCallBack callback) {
            this.projectUri = projectUri;
            this.callback = callback;
        }

        /**
         * The surface and context are ignored here, so no preview is ever drawn, unlike the SDK
         * editor, which renders the project onto the given surface.
         */
        @Override
        public int init(SurfaceView surfaceView, Context context) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback::onDataReady);
            }
            return 0;
        }

        @Override
        public int play() {
            playing = true;
            return 0;
        }

        @Override
        public int pause() {
            playing = false;
            return 0;
        }

        @Override
        public int replay() {
            playing = true;
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getRotation() {
            return 0;
        }

        @Override
        public int setVolume(int volume) {
            this.volume = volume;
            return 0;
        }

        @Override
        public int applyFilter(EffectBean filter) {
            this.filter = filter;
            return 0;
        }

        @Override
        public int applyMusic(EffectBean effect) {
            music.add(effect);
            return nextMixId++;
        }

        @Override
        public int removeMusic(EffectBean effect) {
            music.remove(effect);
            return 0;
        }

        /**
         * The id and weight are ignored and nothing is mixed, unlike the SDK editor, which sets
         * the music against the video's own sound.
         */
        @Override
        public int applyMusicMixWeight(int id, int weight) {
            return 0;
        }

        @Override
        public void resetEffect(EffectType type) {
            if (type == EffectType.EFFECT_TYPE_FILTER) {
                filter = null;
            } else if (type == EffectType.EFFECT_TYPE_MIX) {
                music.clear();
            }
        }

        @Override
        public void saveEffectToLocal() {
        }

        @Override
        public AliyunPasterManager createPasterManager() {
            return new AliyunPasterManager();
        }

        @Override
        public void setAnimationRestoredListener(OnAnimationFilterRestored listener) {
            animationRestoredListener = listener;
        }

        @Override
        public void clearAllAnimationFilter() {
        }

        @Override
        public int cancelCompose() {
            return 0;
        }
    }
}
