package dd;

/**
 * What a category icon is looked up by (CategoryIconBase.getIconForItem).
 */
public interface b_2 {
    /** The primary icon key. */
    String a();

    /** The alias key, tried when the primary key has no icon. */
    String b();
}
