/*
 * Interface for a container that takes ConstraintWidget children and one callback.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * A widget that holds other widgets.
 */
public interface WidgetContainer {
    void setCallback(WidgetCallback callback);

    void addWidget(ConstraintWidget widget);
}
