package unnamed;

/**
 * An element that a Transformer maps.
 */
public class Element {
}
