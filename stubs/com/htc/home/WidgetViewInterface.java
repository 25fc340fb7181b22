/*
 * Stand-in for the home screen's SDK (the home screen is not served by any registry): what the home
 * screen calls on a widget view.
 */
package com.htc.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;

public interface WidgetViewInterface {
    int getLayoutResource();

    int getSpanX();

    int getSpanY();

    int getNotifyType();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onLayoutInflated(View mainView, int layoutId, Intent intent);

    void onLayoutRemoved();

    void onActivityDestroy();

    /** The home screen's life: what 1 when it is resumed, what 2 when it is paused. */
    void handleMessage(Message msg);

    void onConfigurationChanged(Configuration newConfig);
}
