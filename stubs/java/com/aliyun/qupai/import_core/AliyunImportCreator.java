// Stands in for the Aliyun short-video SDK's AliyunImportCreator (com.aliyun.qupai.import_core). The stand-in's
// project file is JSON in the app's cache dir: {"outputWidth","outputHeight","clips":[{"source","startTime","endTime"}]}.
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AliyunImportCreator {

    private AliyunImportCreator() {
    }

    public static AliyunIImport getImportInstance(Context context) {
        return new StandInImport(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    private static final class StandInImport implements AliyunIImport {

        private final Context context;
        private final List<AliyunVideoClip> clips = new ArrayList<>();
        private AliyunVideoParam param;

        StandInImport(Context context) {
            this.context = context;
        }

        @Override
        public void setVideoParam(AliyunVideoParam param) {
            this.param = param;
        }

        @Override
        public int addMediaClip(AliyunVideoClip clip) {
            clips.add(clip);
            return 0;
        }

        @Override
        public String generateProjectConfigure() {
            try {
                JSONObject project = new JSONObject();
                if (param != null) {
                    project.put("outputWidth", param.getOutputWidth());
                    project.put("outputHeight", param.getOutputHeight());
                }
                JSONArray list = new JSONArray();
                for (AliyunVideoClip clip : clips) {
                    list.put(new JSONObject().put("source", clip.getSource())
                            .put("startTime", clip.getStartTime()).put("endTime", clip.getEndTime()));
                }
                project.put("clips", list);
                File dir = new File(context.getCacheDir(), "aliyun_project");
                dir.mkdirs();
                File file = new File(dir, "project_" + System.currentTimeMillis() + ".json");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(project.toString().getBytes(StandardCharsets.UTF_8));
                }
                return file.getAbsolutePath();
            } catch (JSONException | IOException e) {
                return null;
            }
        }
    }
}
