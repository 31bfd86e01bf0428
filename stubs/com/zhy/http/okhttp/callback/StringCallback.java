// Stand-in for com.zhy okhttputils' StringCallback: the response body as a String.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, Handler main, int id) throws Exception {
        return response.body().string();
    }
}
