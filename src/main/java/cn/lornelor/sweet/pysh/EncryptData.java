/*
 * Static helpers with no shared state: signing a request URL, classifying the active network,
 * converting between times and strings, and loading, shrinking and encoding images.
 */
package cn.lornelor.sweet.pysh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.lornelor.sweet.CONSTANT;

/**
 * 鉴权、时间、网络与图片的工具方法
 */
public class EncryptData {

    /*
    从config获取并组装路由url
     */
    public static String auth(String s) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = s + ((s.indexOf('?') > 0) ? "&" : "?");
        String urlR = String.format("%stimestamp=%s&appID=%s&appSecret=%s", url, timestamp, CONSTANT.appID, CONSTANT.appSecret);
        // The token is the SHA-1 hex digest of the URL carrying timestamp, appID and appSecret.
        // The returned URL repeats the same timestamp and appID but carries the token in place of
        // appSecret, so both strings must use the one timestamp value.
        String token = DigestUtils.shaHex(urlR);
        return String.format("%stimestamp=%s&appID=%s&token=%s", url, timestamp, CONSTANT.appID, token);
    }

    /**
     * -1 无网络，1 WiFi，2 移动网络，3 其他网络
     */
    public static int GetNetype(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one present but not connected, both give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /*
    时间戳转换成 yyyy-MM-dd HH:mm:ss
     */
    public static String stampToDate(long ms) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /*
    日期 yyyy-MM-dd 转换成时间戳
     */
    public static long dataOne(String date) {
        try {
            // Gives local midnight of that date; an unparsable string gives 0.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /*
    毫秒转换成 mm:ss，满一小时为 HH:mm:ss
     */
    public static String shichang(int ms) {
        int s = ms / 1000;
        if (s >= 3600) {
            // 3 725 000 ms is 3725 s and gives "01:02:05"; 125 000 ms gives "02:05". Leftover
            // milliseconds are dropped.
            return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /*
    读取相册或相机的图片并按比例压缩，长边不超过800
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, which is why the stream is opened a second
        // time for the real decode.
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int size = Math.max(options.outWidth, options.outHeight);
        // Integer ratio of the long side to 800: a 1600 × 1200 image gives 2 and decodes at 800 ×
        // 600, and anything up to 800 stays at 1.
        options.inSampleSize = size > 800 ? size / 800 : 1;
        options.inJustDecodeBounds = false;
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        return bitmap;
    }

    /*
    图片转成base64
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on a single line with no inserted line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
