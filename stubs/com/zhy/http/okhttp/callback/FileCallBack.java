// Stand-in for com.zhy okhttputils' FileCallBack: saves the body to destFileDir/destFileName,
// reporting progress on the main thread; progress 1.0 is sent once, after the file is complete.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, Handler main, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                float progress = total > 0 ? sum * 1.0f / total : 1f;
                int percent = (int) (progress * 100);
                // Posts at most once per whole percent and never at 1 here; with an unknown length
                // (-1) nothing is posted until the final report, which then gives the bytes read
                // as total.
                if (progress < 1f && percent != lastPercent) {
                    lastPercent = percent;
                    post(main, progress, total, id);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        post(main, 1f, total > 0 ? total : sum, id);
        return file;
    }

    private void post(Handler main, final float progress, final long total, final int id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
