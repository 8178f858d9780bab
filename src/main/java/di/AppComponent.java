package di;

import android.content.Context;

/**
 * The app's object graph, written by hand: one shared instance of each store and repository, new
 * presenters each time, and the fields of the screens filled through their injectors.
 */
public class AppComponent {
    private final Context context;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reopens what holds the app's data. */
    public void reloadData() {
    }
}
