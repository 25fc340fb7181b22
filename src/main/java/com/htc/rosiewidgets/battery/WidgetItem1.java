/*
 * Describes one home-screen widget item for the host: createWidgetView builds a new WidgetView1 on
 * every call, and the other methods supply its icon, label resource, fixed name and default
 * properties.
 */
package com.htc.rosiewidgets.battery;

import com.htc.home.WidgetItemInterface;
import com.htc.home.WidgetItemProperties;
import com.htc.home.WidgetViewInterface;

public class WidgetItem1 implements WidgetItemInterface {
    @Override
    public WidgetViewInterface createWidgetView() {
        return new WidgetView1();
    }

    @Override
    public WidgetItemProperties getExtraProperties() {
        return new WidgetItemProperties();
    }

    @Override
    public int getIconResource() {
        return R.drawable.icon;
    }

    @Override
    public String getName() {
        // Returned as a literal string, whereas icon and label are resource ids from R.
        return "ChildItem1";
    }

    @Override
    public int getTextResource() {
        return R.string.app_name;
    }
}
