package apps;

/**
 * Whether the maker's other apps can be offered; the statistics screen holds it but asks nothing.
 */
public class OtherLangsChecker {
}
