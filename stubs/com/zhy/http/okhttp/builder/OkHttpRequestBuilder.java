// Stand-in for the com.zhy okhttputils request builders (GetBuilder / PostFormBuilder in one class).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHttpRequestBuilder {
    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        Request.Builder rb = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            rb.url(url).post(form.build());
        } else {
            HttpUrl parsed = HttpUrl.parse(url);
            // With no params, or a URL that HttpUrl cannot parse, the URL string is passed on as
            // is, and Request.Builder throws for one it cannot parse.
            if (parsed == null || params.isEmpty()) {
                rb.url(url);
            } else {
                HttpUrl.Builder ub = parsed.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
                rb.url(ub.build());
            }
        }
        return new RequestCall(rb.build());
    }
}
