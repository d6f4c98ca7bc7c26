package unnamed;

/**
 * What a successful EmojiLoader load hands to its callback.
 */
public class EmojiResult {
}
