// Stand-in for the exit-screen library (not served): its exit screen just closes the activity
// given to init.
package rb.exit.myexitviewlibrary;

import android.app.Activity;

public class MyExitView {

    private static Activity activity;

    public static void init(Activity exitActivity) {
        activity = exitActivity;
    }

    public static void OpenExitScreen() {
        activity.finish();
    }
}
