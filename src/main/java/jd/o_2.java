package jd;

import android.content.Context;

import java.util.Collections;

/**
 * The schema migrations, oldest first. The bundled database is built at the current version (112),
 * so there are none to apply.
 */
public final class o_2 {
    private o_2() {
    }

    public static Iterable<a_2> a(Context context) {
        return Collections.emptyList();
    }
}
