package com.caltara.test.ewatersys.pdf;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import com.caltara.test.ewatersys.http.OkHttpHelp;

/**
 * Fetches a report PDF through {@link LoadFileApi}. The full URL is passed per call, so the base
 * URL only has to be a valid one.
 */
public class LoadFileModel {

    private static final String BASE_URL = "https://reports.example/files/";

    public static void loadPdfFile(String url, Callback<ResponseBody> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)   // the callback shows the file: on the main thread, as on a device
                .build();
        retrofit.create(LoadFileApi.class)
                .loadPdfFile(OkHttpHelp.resolve(url))
                .enqueue(callback);
    }
}
