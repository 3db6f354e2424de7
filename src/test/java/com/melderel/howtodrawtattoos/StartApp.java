/*
 * Holds helpers shared by the other tests and a runnable test that prints the launched home
 * screen. launch marks external storage as mounted, finds the launcher activity in the manifest
 * through the package manager, and builds it through its whole lifecycle. follow builds the
 * activity that a screen last started, using the same intent, so tests move between screens as a
 * user would. print walks the visible view tree depth first.
 */
package com.melderel.howtodrawtattoos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the manifest's launcher activity, through its Application, on a
 * device with storage mounted; then prints the home screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the manifest's launcher activity, as a launcher tap does. */
    static Activity launch() throws Exception {
        // Set before the activity is built, so startup code that checks the storage state finds it
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the manifest has no launcher activity, this throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity has
        // its layout attached and showing.
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /** Builds the screen that the given one started last, from the intent it sent. */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once; if nothing was started it gives null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity home = launch();
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Screen: " + home.getClass().getName());
        print(home.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with id home and text "Home" prints as, for example, Button #home "Home"; a view
        // without an id prints only its class name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
