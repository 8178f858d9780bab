package config;

/**
 * Whether the learning screen asks for a word among choices: with DISABLED it shows no choices.
 */
public enum TranscriptionMode {
    ENABLED,
    DISABLED
}
