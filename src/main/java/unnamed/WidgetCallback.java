package unnamed;

/**
 * Set on a WidgetContainer by its owner.
 */
public interface WidgetCallback {
}
