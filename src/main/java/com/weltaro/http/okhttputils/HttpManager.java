/*
 * Sends form POSTs through one shared OkHttpClient and delivers results on the main thread. post
 * builds the body from a bean, tags the request with the caller and enqueues it. The background
 * callbacks drop cancelled calls and turn non-2xx replies and parse failures into errors, then
 * post the outcome through mainHandler. cancelRequests uses the same tag to cancel queued and
 * running calls. Every delivery point rechecks cancellation, so a cancelled call never reaches the
 * JsonCallback.
 */
package com.weltaro.http.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.weltaro.http.api.RequestParams;
import com.weltaro.http.callback.JsonCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SDK的HTTP：一个 OkHttpClient；表单POST，回调在主线程。请求以调用方（界面）为 tag，
 * 界面销毁时 cancelRequests 取消它的请求，被取消的请求不再回调。
 */
public class HttpManager {

    /**
     * Created lazily under the class lock in getInstance, so all callers share one client, one
     * dispatcher and one connection pool.
     */
    private static HttpManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler;

    private HttpManager() {
        // Connect, read and write each have their own 30 second limit. A timeout arrives as an
        // IOException in onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 把 reqBean 的字段作为表单参数 POST 到 url。onBefore 在调用线程上先回调，
     * 应答在后台线程解析，onSuccess / onError 在主线程回调。
     */
    public <T> void post(Object tag, String url, Object reqBean, final JsonCallback<T> callback) {
        FormBody body = RequestParams.fillParams(new FormBody.Builder(), reqBean).build();
        // cancelRequests matches this tag with equals, so passing the same object in both places
        // is what ties a request to its caller.
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        // onBefore runs synchronously before enqueue, so it always precedes any onSuccess or
        // onError for this request.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A cancel also ends in onFailure. Returning here keeps cancellation silent
                // instead of reporting it as an error.
                if (call.isCanceled()) {
                    return;
                }
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                // Any status outside 200 to 299 is reported as an IOException, and the response is
                // still handed to onError. For example, a 500 reply gives the message "HTTP 500".
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response,
                            new IOException("HTTP " + response.code()));
                    return;
                }
                final T result;
                try {
                    // Parsing runs on the OkHttp worker thread. Any exception it throws is sent to
                    // onError instead of onSuccess.
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread because the call may be cancelled after
                        // the post but before this runnable runs.
                        if (!call.isCanceled()) {
                            callback.onSuccess(result, call, response);
                        }
                    }
                });
            }
        });
    }

    private <T> void deliverError(final JsonCallback<T> callback, final Call call,
                                  final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, response, e);
                }
            }
        });
    }

    /**
     * 取消以 tag 发出的、还在排队或进行中的请求。
     */
    public void cancelRequests(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // tag must not be null. Calls with no tag or a different tag are left alone.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
