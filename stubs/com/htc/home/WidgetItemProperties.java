/*
 * Stand-in for the home screen's SDK (the home screen is not served by any registry): the extra
 * properties that a widget item hands the home screen. The widget sets none of them.
 */
package com.htc.home;

public class WidgetItemProperties {
}
