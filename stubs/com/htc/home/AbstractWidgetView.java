/*
 * Stand-in for the home screen's SDK (the home screen is not served by any registry): the base of a
 * widget view, holding what the home screen hands in and passing its calls on.
 */
package com.htc.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public abstract class AbstractWidgetView implements WidgetViewInterface {
    protected Context mResContext;
    protected View mHostView;
    protected HostActivity mHostActivity;
    protected final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    /** The home screen hands in the widget's context, its own activity and the view that holds the widget. */
    public void attach(Context resContext, HostActivity hostActivity, View hostView) {
        mResContext = resContext;
        mHostActivity = hostActivity;
        mHostView = hostView;
    }

    public void onLayoutInflated(View mainView, int layoutId, Intent intent) {
    }

    public void onLayoutRemoved() {
    }

    public void onActivityDestroy() {
    }

    public void handleMessage(Message msg) {
    }

    public void handleUiMessage(Message msg) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else {
            onPortrait();
        }
    }

    protected void onLandscape() {
    }

    protected void onPortrait() {
    }
}
