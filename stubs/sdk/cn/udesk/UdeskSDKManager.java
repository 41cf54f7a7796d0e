// Stand-in for the Udesk customer-service chat SDK (not the real library): records the last chat asked for.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    public UdeskConfig chatConfig;
    public String chatUserId;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the arguments; the real SDK opens chat.
     */
    public void entryChat(Context context, UdeskConfig config, String userId) {
        chatConfig = config;
        chatUserId = userId;
    }
}
