/*
 * Sets each of a WordTutorial's two dependencies straight into its field, one static method per
 * field, and each call touches only its own field.
 */
package ru.prideren.englishwords.word;

import data.TutorialSettings;

import kd.UserRepository;

public final class WordTutorialMembersInjector {

    private WordTutorialMembersInjector() {
    }

    public static void injectUserSettings(WordTutorial instance, UserRepository userSettings) {
        instance.userSettings = userSettings;
    }

    public static void injectSettings(WordTutorial instance, TutorialSettings settings) {
        instance.settings = settings;
    }
}
