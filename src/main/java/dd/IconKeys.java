package dd;

/**
 * What a category icon is looked up by (CategoryIconBase.getIconForItem).
 */
public interface IconKeys {
    /** The primary icon key. */
    String getIconKey();

    /** The alias key, tried when the primary key has no icon. */
    String getAliasKey();
}
