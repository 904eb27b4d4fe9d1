// Stands in for RxEasyHttp's PostRequest: a real form (or multipart) POST sent with OkHttp.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The request goes to baseUrl + path. When the system property {@code college.server} is set
 * (e.g. http://127.0.0.1:8765), its scheme, host and port replace those of that URL; the path stays.
 * The server answers {"code":0,"msg":"ok","data":...}: code 0 gives onSuccess with data parsed to the
 * callback's type argument (Object or String get the data as JSON text), any other code gives onError
 * with msg and code. Network and parse failures also go to onError. Callbacks run on the main looper.
 */
public class PostRequest {

    public static final String SERVER_PROPERTY = "college.server";

    /**
     * One bare client with OkHttp's defaults sends every request. The library builds its client
     * from the global EasyHttp setup instead, with its own timeouts and with the common params and
     * headers added there.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final MediaType FILE_TYPE = MediaType.get("application/octet-stream");

    private final String url;
    private String baseUrl;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Nothing is cached, so the key is not kept. */
    public PostRequest cacheKey(String cacheKey) {
        return this;
    }

    /** Nothing is cached: every mode fetches from the server. */
    public PostRequest cacheMode(CacheMode cacheMode) {
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, File file, String fileName, ProgressResponseCallBack callBack) {
        files.add(new FilePart(key, file, fileName, callBack));
        return this;
    }

    public PostRequest addFileParams(String key, List<File> fileList, ProgressResponseCallBack callBack) {
        for (File file : fileList) {
            files.add(new FilePart(key, file, file.getName(), callBack));
        }
        return this;
    }

    public <T> Disposable execute(final CallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Type type = resultType(callBack);
        final Request request;
        try {
            request = new Request.Builder().url(targetUrl()).post(body()).build();
        } catch (IllegalArgumentException e) {
            final Disposable failed = Disposables.empty();
            deliverError(main, failed, callBack, new ApiException("bad request: " + e.getMessage(), ApiException.PARSE_ERROR));
            return failed;
        }
        final Call call = CLIENT.newCall(request);
        final Disposable disposable = Disposables.fromRunnable(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(main, disposable, callBack, new ApiException("network error: " + e.getMessage(), ApiException.NETWORK_ERROR));
            }

            @Override
            public void onResponse(Call c, Response response) {
                final T result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverError(main, disposable, callBack, new ApiException("HTTP " + response.code(), response.code()));
                        return;
                    }
                    JsonObject envelope = JsonParser.parseString(body.string()).getAsJsonObject();
                    int code = envelope.get("code").getAsInt();
                    if (code != 0) {
                        JsonElement msg = envelope.get("msg");
                        String text = msg == null || msg.isJsonNull() ? "error " + code : msg.getAsString();
                        deliverError(main, disposable, callBack, new ApiException(text, code));
                        return;
                    }
                    JsonElement data = envelope.has("data") ? envelope.get("data") : JsonNull.INSTANCE;
                    result = parse(data, type);
                } catch (IOException e) {
                    deliverError(main, disposable, callBack, new ApiException("network error: " + e.getMessage(), ApiException.NETWORK_ERROR));
                    return;
                } catch (RuntimeException e) {
                    deliverError(main, disposable, callBack, new ApiException("parse error: " + e.getMessage(), ApiException.PARSE_ERROR));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposable.isDisposed()) {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }
        });
        return disposable;
    }

    private HttpUrl targetUrl() {
        // A request must be given baseUrl itself or it fails through onError. In the library, a
        // request without one uses the base URL set globally on EasyHttp.
        if (baseUrl == null) {
            throw new IllegalArgumentException("no baseUrl for " + url);
        }
        HttpUrl target = HttpUrl.get(baseUrl).resolve(url);
        if (target == null) {
            throw new IllegalArgumentException("bad url " + baseUrl + url);
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl replacement = HttpUrl.get(server);
            target = target.newBuilder()
                    .scheme(replacement.scheme())
                    .host(replacement.host())
                    .port(replacement.port())
                    .build();
        }
        return target;
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (FilePart part : files) {
            RequestBody fileBody = RequestBody.create(FILE_TYPE, part.file);
            if (part.callBack != null) {
                fileBody = new ProgressBody(fileBody, part.callBack);
            }
            multipart.addFormDataPart(part.key, part.fileName, fileBody);
        }
        return multipart.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(JsonElement data, Type type) {
        if (type == Object.class && data.isJsonPrimitive() && data.getAsJsonPrimitive().isNumber()
                && data.getAsString().matches("-?\\d{1,9}")) {
            // A whole number reaches an untyped callback as an Integer (its toString is the same text).
            return (T) Integer.valueOf(data.getAsInt());
        }
        if (type == Object.class && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            // A JSON string reaches an untyped callback as that string, as Gson reads it into an Object.
            return (T) data.getAsString();
        }
        if (type == Object.class || type == String.class) {
            return (T) data.toString();
        }
        if (data.isJsonNull()) {
            throw new IllegalStateException("no data");
        }
        return GSON.fromJson(data, type);
    }

    /** The type argument the callback's class gives to CallBack (Object when there is none). */
    private static Type resultType(CallBack<?> callBack) {
        Class<?> c = callBack.getClass();
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) superType).getRawType();
                if (raw instanceof Class && CallBack.class.isAssignableFrom((Class<?>) raw)) {
                    Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }

    private static <T> void deliverError(Handler main, final Disposable disposable, final CallBack<T> callBack,
                                         final ApiException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!disposable.isDisposed()) {
                    callBack.onError(e);
                }
            }
        });
    }

    private static final class FilePart {
        final String key;
        final File file;
        final String fileName;
        final ProgressResponseCallBack callBack;

        FilePart(String key, File file, String fileName, ProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }

    /** Reports the bytes of a file part as they are written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressResponseCallBack callBack;

        ProgressBody(RequestBody delegate, ProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
