package ru.prideren.englishwords.word;

/**
 * The word store the statistics screen holds; the screen calls nothing on it.
 */
public class WordStore {
}
