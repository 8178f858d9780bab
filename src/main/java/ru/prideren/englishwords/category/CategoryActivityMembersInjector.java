/*
 * Sets the three injected fields of CategoryActivity directly, with one static method per field,
 * so those fields cannot be private.
 */
package ru.prideren.englishwords.category;

import analytics.MenuTracker;

import kd.UserRepository;

import util.Pronouncer;

public final class CategoryActivityMembersInjector {
    public static void injectAnalytics(CategoryActivity categoryActivity, MenuTracker analytics) {
        categoryActivity.analytics = analytics;
    }

    public static void injectPronouncer(CategoryActivity categoryActivity, Pronouncer pronouncer) {
        categoryActivity.pronouncer = pronouncer;
    }

    public static void injectLearnerSettings(CategoryActivity categoryActivity, UserRepository learnerSettings) {
        categoryActivity.learnerSettings = learnerSettings;
    }
}
