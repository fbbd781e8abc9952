/*
 * Writes each HTTP exchange to logcat under the tag LDHttp, at the level set by setLevel. NONE
 * passes the request straight through. BASIC logs method, URL, status and elapsed milliseconds.
 * HEADERS adds the request and response headers. BODY adds both bodies as well.
 */
package com.android.lesdo.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs the app's HTTP calls at the chosen level (NONE logs nothing).
 */
public class LDHttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final String TAG = "LDHttp";

    /**
     * Volatile so a level set on one thread is seen by intercept running on OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public LDHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS || level == Level.BODY) {
            Log.d(TAG, request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            // The request body is written into a separate buffer, so the logged copy does not
            // consume what is sent.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed time is the nanoTime difference divided by 1,000,000, e.g. 25,400,000 ns logs as
        // 25ms.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level == Level.HEADERS || level == Level.BODY) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies the body, so the caller can still read the original response.
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
