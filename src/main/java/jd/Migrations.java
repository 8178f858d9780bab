package jd;

import android.content.Context;

import java.util.Collections;

/**
 * The schema migrations, oldest first. The bundled database is built at the current version (112),
 * so there are none to apply.
 */
public final class Migrations {
    private Migrations() {
    }

    public static Iterable<Migration> all(Context context) {
        return Collections.emptyList();
    }
}
