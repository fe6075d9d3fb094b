/*
 * Declares the callback through which a loader hands back its list of apps.
 */
package com.message.s.apps;

import com.message.messenger.bean.SmartMessengerAppBean;

import java.util.LinkedList;

public interface AppListLoader {
    interface Callback {
        void onAppsLoaded(LinkedList<SmartMessengerAppBean> apps);
    }
}
