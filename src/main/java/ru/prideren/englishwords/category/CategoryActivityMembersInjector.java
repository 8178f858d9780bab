package ru.prideren.englishwords.category;

import k6.b_2;

import analytics.MenuTracker;

import repository.UserRepository;

import util.Pronouncer;

public final class CategoryActivityMembersInjector implements b_2<CategoryActivity> {
    public static void injectAnalytics(CategoryActivity categoryActivity, MenuTracker analytics) {
        categoryActivity.analytics = analytics;
    }

    public static void injectPronouncer(CategoryActivity categoryActivity, Pronouncer pronouncer) {
        categoryActivity.pronouncer = pronouncer;
    }

    public static void injectDictionaryProvider(CategoryActivity categoryActivity, UserRepository dictionaryProvider) {
        categoryActivity.dictionaryProvider = dictionaryProvider;
    }
}
