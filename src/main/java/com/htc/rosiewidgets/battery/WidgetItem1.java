package com.htc.rosiewidgets.battery;

import com.htc.home.WidgetItemInterface;
import com.htc.home.WidgetItemProperties;
import com.htc.home.WidgetViewInterface;

public class WidgetItem1 implements WidgetItemInterface {
    @Override // com.htc.home.WidgetItemInterface
    public WidgetViewInterface createWidgetView() {
        // Builds a new view on every call; no instance is cached or shared.
        return new WidgetView1();
    }

    @Override // com.htc.home.WidgetItemInterface
    public WidgetItemProperties getExtraProperties() {
        // Returns fresh default properties each call, with nothing set.
        return new WidgetItemProperties();
    }

    @Override // com.htc.home.WidgetItemInterface
    public int getIconResource() {
        return R.drawable.icon;
    }

    @Override // com.htc.home.WidgetItemInterface
    public String getName() {
        // Fixed literal name, not a localized resource like getTextResource.
        return "ChildItem1";
    }

    @Override // com.htc.home.WidgetItemInterface
    public int getTextResource() {
        return R.string.app_name;
    }
}
