package unnamed;

/**
 * Maps one element to another.
 */
public interface Transformer {
    Element2 apply(Element2 element);
}
