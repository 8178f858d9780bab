package ru.prideren.data;

import dd.Category;

/**
 * The data layer's own exceptions.
 */
public final class Exceptions {
    private Exceptions() {
    }

    /** A category could not be created or renamed because one of that name or id exists. */
    public static class CategoryExistsException extends Exception {
        private final Category category;

        public CategoryExistsException(Category category) {
            super("Category exists: " + category.getId());
            this.category = category;
        }

        /** The category already there. */
        public Category getCategory() {
            return category;
        }
    }
}
