package com.readystatesoftware.chuck.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for Chuck's OkHttp interceptor: passes every call through unchanged and records
 * nothing.
 */
public class ChuckInterceptor implements Interceptor {
    public ChuckInterceptor(Context context, ChuckCollector collector) {
    }

    public ChuckInterceptor maxContentLength(long max) {
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
