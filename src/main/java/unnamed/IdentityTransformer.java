/*
 * Provides a stateless transformer that returns each element unchanged.
 */
package unnamed;

public final class IdentityTransformer implements Transformer {

    /**
     * One shared instance is enough because the class keeps no state.
     */
    public static final IdentityTransformer INSTANCE = new IdentityTransformer();

    @Override
    public final Element apply(Element element) {
        return element;
    }
}
