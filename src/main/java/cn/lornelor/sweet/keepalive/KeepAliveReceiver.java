/*
 * Broadcast receiver for network-related intents. Its handling logic lives in getNetworkBroadcast,
 * which checks the intent action against Wi-Fi state, Wi-Fi network and general connectivity
 * broadcasts and shows a short toast for the states it recognises.
 */
package cn.lornelor.sweet.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.widget.Toast;

/**
 * 网络状态变化广播接收器
 *
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    private static final String TAG = "AliveBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * The three action checks are separate ifs rather than else-ifs, but an intent carries one
     * action, so at most one block runs per call.
     */
    private void getNetworkBroadcast(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra yields 0, which is neither the enabled nor the disabled state, so it
            // lands in the default branch and shows no toast.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Transitional states such as enabling and disabling are ignored.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Toast.makeText(context, "wifi开启", Toast.LENGTH_SHORT).show();
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Toast.makeText(context, "wifi关闭", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Guards against an absent extra before the cast to NetworkInfo.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                // Only CONNECTED produces a toast; connecting and disconnected states stay silent.
                boolean isConnected = state == NetworkInfo.State.CONNECTED;// 当然，这边可以更精确的确定状态
                if (isConnected) {
                    Toast.makeText(context, "设备连接到一个有效WIFI路由器", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the current mobile NetworkInfo from the system rather than from the intent, so
            // the toast reports mobile state even when the broadcast concerned another network
            // type.
            NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobNetInfo.isConnected()) {
                Toast.makeText(context, "移动网络打开", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "移动网络关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
