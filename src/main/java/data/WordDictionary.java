package data;

/** A dictionary of words handed to the add-word list; the list calls nothing on it. */
public interface WordDictionary {
}
