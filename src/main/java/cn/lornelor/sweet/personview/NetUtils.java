/*
 * Classifies the active network into an integer code using ConnectivityManager, checking the link
 * type and, for mobile links, the radio subtype.
 */
package cn.lornelor.sweet.personview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {


    /**
     * 返回值：0 无网络，1 未连接，2 有线网络，3 wifi网络，4 移动网络，-1 其他
     */
    public static int getNetworkType(Context context) {
        // This starting value of 1 survives only when an active network exists but is not
        // connected.
        int netType = 1;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        // No active network at all gives 0.
        if (networkInfo == null) {
            return 0;
        }
        if (networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                //有线网络
                netType = 2;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                //wifi网络
                netType = 3;
            } else {
                // Mobile links count as 4 only for the subtypes listed. Any other subtype breaks
                // out of the switch and ends at -1.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int nSubType = networkInfo.getSubtype();
                    switch (nSubType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return 4;
                        default:
                            break;
                    }
                }
                // Reached by every connected network that is neither ethernet nor Wi-Fi nor a
                // listed mobile subtype, for example a mobile link reporting NETWORK_TYPE_UNKNOWN.
                netType = -1;
            }
        }
        return netType;
    }
}
