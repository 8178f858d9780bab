/*
 * Exposes the one raw resource id from R.raw to other packages.
 */
package res;

import ru.prideren.englishwords.R;

public final class RawIds {
    public static final int englishwordsdb = R.raw.englishwordsdb;
}
