/*
 * Single-method mapping interface from one Element to another.
 */
package unnamed;

/**
 * Maps one element to another.
 */
public interface Transformer {
    Element apply(Element element);
}
