/*
 * Puts a UserRepository straight into a WordFragment's settings field, outside its constructor.
 */
package ru.prideren.englishwords.word;

import kd.UserRepository;

public final class WordFragmentMembersInjector {

    private WordFragmentMembersInjector() {
    }

    public static void injectSettings(WordFragment instance, UserRepository settings) {
        instance.settings = settings;
    }
}
