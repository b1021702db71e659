// Stand-in for the LG U+ in-app SDK's vo.IAPLibSetting: the settings the activity passes, with its
// listener.
package com.feelingk.lguiab.vo;

import android.content.Context;

import com.feelingk.lguiab.LguIAPLib;

public class IAPLibSetting {
    private final LguIAPLib.OnClientListener listener;

    public IAPLibSetting(Context context, String appId, String bpIp, String bpPort, boolean serverType,
            LguIAPLib.OnClientListener listener) {
        this.listener = listener;
    }

    public LguIAPLib.OnClientListener getListener() {
        return listener;
    }
}
