/*
 * Stand-in for the home screen's SDK (the home screen is not served by any registry): what the home
 * screen asks of a widget plug-in's item class.
 */
package com.htc.home;

public interface WidgetItemInterface {
    WidgetViewInterface createWidgetView();

    WidgetItemProperties getExtraProperties();

    int getIconResource();

    String getName();

    int getTextResource();
}
