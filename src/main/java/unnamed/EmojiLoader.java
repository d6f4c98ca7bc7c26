/*
 * Holds only the abstract callback type, with one method for a result and one for an error.
 */
package unnamed;

/**
 * Loads emoji data and reports the outcome to a LoadCallback.
 */
public class EmojiLoader {

    public abstract static class LoadCallback {
        public abstract void onSuccess(EmojiResult result);

        public abstract void onFailure(Throwable throwable);
    }
}
