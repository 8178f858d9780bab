/*
 * Holds a named list of category entries, each pairing a required primary ProductId, an optional
 * secondary one and a title, and answers whether any entry carries a given SKU.
 */
package app.categories;

import java.util.List;

public final class CategoryGroup {

    private final List<CategoryEntry> categories;
    private final String name;

    public CategoryGroup(final List<CategoryEntry> categories, final String name) {
        // The list is kept by reference, so later changes by the caller show through getCategories
        // and containsName.
        this.categories = categories;
        this.name = name;
    }

    /**
     * Compares name with getSku() of each entry's primary term and, when present, its secondary term.
     * The primary term must be non-null; the secondary is optional.
     */
    public boolean containsName(final String name) {
        for (CategoryEntry item: categories) {
            // Scans in list order and stops at the first hit; an empty list yields false.
            if ((item.getPrimary().getSku().equals(name)) || (item.getSecondary() != null && item.getSecondary().getSku().equals(name))) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public List<CategoryEntry> getCategories() {
        return categories;
    }

    public static class CategoryEntry {

        private final ProductId primaryTerm;
        /**
         * May be null; containsName checks it before use.
         */
        private final ProductId secondaryTerm;
        private final String title;

        public CategoryEntry(final ProductId primaryTerm, final ProductId secondaryTerm, final String title) {
            this.primaryTerm = primaryTerm;
            this.secondaryTerm = secondaryTerm;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public ProductId getSecondary() {
            return secondaryTerm;
        }

        public ProductId getPrimary() {
            return primaryTerm;
        }
    }
}
