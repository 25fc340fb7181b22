/*
 * Stand-in for the home screen's SDK (the home screen is not served by any registry): what a widget
 * asks of the home screen's activity.
 */
package com.htc.home;

import com.htc.widget.HtcAlertDialog;

public interface HostActivity {
    HtcAlertDialog.Builder newHtcAlertDialogBuilder();
}
