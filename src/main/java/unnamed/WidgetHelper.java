/*
 * Keeps a growable array of constraint widgets. During grouping, it adds every member to one
 * widget group and then follows each member's dependents through Grouping.findDependents. reset
 * empties the array, and copy rebuilds it by mapping each source member through the clone map.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WidgetHelper extends ConstraintWidget implements WidgetContainer {
    /**
     * The array starts with 4 slots. Only the first count entries are valid.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int count = 0;

    public void traverseWidgets(ArrayList<WidgetGroup> containers, int direction, WidgetGroup comp) {
        for (int i = 0; i < this.count; i++) {
            comp.add(this.widgets[i]);
        }
        for (int i = 0; i < this.count; i++) {
            Grouping.findDependents(this.widgets[i], direction, containers, comp);
        }
    }

    @Override
    public void reset() {
        this.count = 0;
        // Nulling the slots drops references to widgets that were removed, not just the count.
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void setCallback(WidgetCallback callback) {
    }

    @Override
    public void addWidget(ConstraintWidget widget) {
        // Skipping null also means copy quietly leaves out any widget that has no entry in the
        // clone map.
        if (widget == this || widget == null) {
            return;
        }
        // The capacity doubles when it is full. For example, the fifth add grows the array from 4
        // to 8 slots.
        if (this.count + 1 > this.widgets.length) {
            this.widgets = Arrays.copyOf(this.widgets, this.widgets.length * 2);
        }
        this.widgets[this.count] = widget;
        this.count++;
    }

    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.copy(src, hashMap);
        // The cast requires src to be a WidgetHelper. Any other type throws ClassCastException.
        WidgetHelper helper = (WidgetHelper) src;
        // count is reset so the copy replaces the current members instead of adding to them.
        this.count = 0;
        for (int i = 0; i < helper.count; i++) {
            addWidget(hashMap.get(helper.widgets[i]));
        }
    }
}
