/*
 * Turns connectivity broadcasts into a number and passes it to a listener. The two-argument
 * constructor registers the receiver on the given context for the connectivity change action plus
 * one more action string, and unregister removes that registration. The no-argument constructor
 * registers nothing. Each broadcast recomputes networkType from the mobile, wifi and active
 * NetworkInfo objects and passes it to the listener.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 检测网络状态变化
 */

public class NetworkReceiver extends BroadcastReceiver {
    private Context context;
    public NetworkListener listener;

    // 返回网络类型
    // -1为无网络, 0为手机网络, 1为wifi
    public int networkType;

    /**
     * Leaves context and listener null, so unregister does nothing and onReceive updates
     * networkType without calling any listener.
     */
    public NetworkReceiver() {

    }

    public NetworkReceiver(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.prisavan_abuilding");
        this.context.registerReceiver(this, filter);
    }

    /**
     * Exceptions are printed and swallowed, such as the IllegalArgumentException thrown when the
     * receiver is not registered, so a second call does not throw.
     */
    public void unregister() {
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // If both NetworkInfo objects are missing, the broadcast is dropped and the listener is
        // not called. A wifi-only device has no mobile one.
        if (mobile == null && wifi == null) {
            return;
        }

        // 判断网络状态
        if (mobile != null || wifi != null) {
            if (networkInfo != null && networkInfo.isConnected()) {
                // Mobile is checked first, so when both report connected the result is 0. If the
                // active network is connected but neither of these is, networkType keeps its
                // previous value.
                if (mobile != null && mobile.isConnected()) {
                    networkType = 0;
                } else if (wifi != null && wifi.isConnected()) {
                    networkType = 1;
                }
            } else {
                networkType = -1;
            }
        }

        if (listener != null) {
            listener.onNetworkChanged(networkType);
        }
    }

    public interface NetworkListener {
        // networkType取值为-1, 0, 1
        public void onNetworkChanged(int networkType);
    }

}
