package common;

/**
 * Shared constants of the media kit's models, left by R8 under this name. DEFAULT_COLOR is the
 * clear colour a placeholder composite scene starts with: transparent, so the layers below show
 * through until a colour is set.
 */
public final class DbHelperFactory {
    public static final int DEFAULT_COLOR = 0x00000000;

    private DbHelperFactory() {
    }
}
