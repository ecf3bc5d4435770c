/*
 * Downloads a URL into a file through a shared singleton OkHttpClient. download builds the request
 * through OkHttpHelp.url and enqueues it. On a successful response it creates the parent directory
 * when needed, streams the body into dir/name in 8 KB chunks with cumulative progress, then
 * reports the finished file. Every error path ends in handler.onFailure. Callbacks run on OkHttp's
 * thread, except the bad-URL failure, which runs on the caller's thread.
 */
package com.caltara.test.ewatersys.http;

import android.content.Context;

import com.caltara.test.ewatersys.http.response.DownloadResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: fetches a URL in the background into dir/name, reporting to the handler from OkHttp's thread.
 */
public class OkHttpFileHelp {

    private final OkHttpClient client = new OkHttpClient();

    private OkHttpFileHelp() {
    }

    public static OkHttpFileHelp getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class Holder {
        private static final OkHttpFileHelp INSTANCE = new OkHttpFileHelp();
    }

    public void download(Context context, String url, String dir, String name, final DownloadResponseHandler handler) {
        final File file = new File(dir, name);
        Request request;
        try {
            request = new Request.Builder().url(OkHttpHelp.url(url).build()).build();
        } catch (IllegalArgumentException e) {
            handler.onFailure(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body on every path, including the early
                // failure return.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body fails with the status code, for example
                    // "HTTP 404".
                    if (!response.isSuccessful() || body == null) {
                        handler.onFailure("HTTP " + response.code());
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // contentLength is -1 when the server sends no length, and that -1 is passed
                    // through to onProgress as the total.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // done is cumulative. For example, a 20000-byte body read in full
                            // 8192-byte chunks reports 8192, 16384 and then 20000.
                            handler.onProgress(done, total);
                        }
                    }
                    // onFinish runs only after the inner try has closed both streams, so the file
                    // has been written out.
                    handler.onFinish(file);
                } catch (IOException e) {
                    // A read or write error during streaming is reported through onFailure.
                    handler.onFailure(e.getMessage());
                }
            }
        });
    }
}
