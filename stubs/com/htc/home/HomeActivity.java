/*
 * Stand-in for the home screen (the host program that loads the widget plug-in): it does the home
 * screen's part and no more. It creates the widget's view, inflates its layout into a cell, hands
 * it the context, itself and the cell, and forwards its own life to it until the widget is removed.
 */
package com.htc.home;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.htc.rosiewidgets.battery.WidgetItem1;
import com.htc.widget.HtcAlertDialog;

public class HomeActivity extends Activity implements HostActivity, View.OnLongClickListener {
    private static final String TAG = "Home";

    private AbstractWidgetView mWidgetView;
    private FrameLayout mCell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCell = new FrameLayout(this);
        setContentView(mCell);

        mWidgetView = (AbstractWidgetView) new WidgetItem1().createWidgetView();
        int layoutId = mWidgetView.getLayoutResource();
        View mainView = getLayoutInflater().inflate(layoutId, mCell, false);
        mCell.addView(mainView);
        mWidgetView.attach(this, this, mCell);
        mWidgetView.onLayoutInflated(mainView, layoutId, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWidgetView != null) {
            mWidgetView.handleMessage(Message.obtain(null, 1));
        }
    }

    @Override
    protected void onPause() {
        if (mWidgetView != null) {
            mWidgetView.handleMessage(Message.obtain(null, 2));
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWidgetView != null) {
            mWidgetView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWidgetView != null) {
            mWidgetView.onActivityDestroy();
        }
        super.onDestroy();
    }

    /**
     * The user removes the widget from the home screen: it leaves the screen (what 2), its layout
     * goes, and its view gets no more calls.
     */
    public void removeWidget() {
        mWidgetView.handleMessage(Message.obtain(null, 2));
        mCell.removeAllViews();
        mWidgetView.onLayoutRemoved();
        mWidgetView = null;
    }

    public HtcAlertDialog.Builder newHtcAlertDialogBuilder() {
        return new HtcAlertDialog.Builder(this);
    }

    /** Stands for the home screen's own long-press on a widget. */
    public boolean onLongClick(View v) {
        Log.i(TAG, "Widget long-pressed: " + v);
        return true;
    }
}
