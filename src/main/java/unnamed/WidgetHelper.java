package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Keeps added widgets in a growable array. Only the first count slots are in use.
 */
public class WidgetHelper extends ConstraintWidget implements WidgetContainer {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int count = 0;

    /**
     * Every held widget joins comp before any dependents are searched, so all members are already
     * in the group during the search.
     */
    public void traverseWidgets(ArrayList<WidgetGroup> containers, int direction, WidgetGroup comp) {
        for (int i = 0; i < this.count; i++) {
            comp.add(this.widgets[i]);
        }
        for (int i2 = 0; i2 < this.count; i2++) {
            Grouping.findDependents(this.widgets[i2], direction, containers, comp);
        }
    }

    @Override
    public void reset() {
        this.count = 0;
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void setCallback(WidgetCallback callback) {
    }

    @Override
    public void addWidget(ConstraintWidget widget) {
        // Null and the helper itself are ignored, so the helper never holds itself. Duplicates are
        // not checked.
        if (widget == this || widget == null) {
            return;
        }
        int add = this.count + 1;
        ConstraintWidget[] widgetArr = this.widgets;
        // Capacity doubles when full: 4, then 8, then 16 slots.
        if (add > widgetArr.length) {
            this.widgets = Arrays.copyOf(widgetArr, widgetArr.length * 2);
        }
        ConstraintWidget[] widgetArr2 = this.widgets;
        int adds = this.count;
        widgetArr2[adds] = widget;
        this.count = adds + 1;
    }

    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.copy(src, hashMap);
        WidgetHelper helper = (WidgetHelper) src;
        // Starting from zero rebuilds the list. Each source widget maps through hashMap, and any
        // that map to null are dropped by addWidget.
        this.count = 0;
        for (int i = 0; i < helper.count; i++) {
            addWidget(hashMap.get(helper.widgets[i]));
        }
    }
}
