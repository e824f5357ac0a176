/*
 * Narrates app start-up on stdout instead of asserting anything. The shown string is threaded
 * through every step: screen renders the content view and the owned dialog through dump and
 * describe, and show prints that text only when it differs from the last one it was given. Passing
 * null to show forces a print. The splash stage advances looper time only. The final stage also
 * sleeps in real time, so work finished off the main thread can reach the screen.
 */
package run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartRun), a run and not a test: starts the
 * stand-in server, builds the launcher activity the manifest names, runs the main looper through
 * the splash seconds and prints what each screen shows (activity, its dialog, visible texts and views).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        System.out.println("stand-in server: " + StandInServer.start());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity matching MAIN/LAUNCHER in the app's package.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        // Building with the launch intent means the activity's getIntent() carries the launcher
        // action and category.
        Activity main = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.activityInfo.name), launch).setup().get();
        String shown = show(main, null);

        // The launcher activity is expected to have started another activity for a result during
        // setup. That activity is then built from the very intent it was started with.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()),
                started.intent).setup().get();
        System.out.println(launcher.activityInfo.name + " started it for a result (request " + started.requestCode + ")");
        shown = show(splash, null);
        // Robolectric shows no permission dialog, so the last request is answered here. The shadow
        // application is granted the permissions, and onRequestPermissionsResult receives
        // PERMISSION_GRANTED for each one.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            System.out.println("permission dialog: " + Arrays.toString(request.requestedPermissions) + "; the user allows them");
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            shadowOf(app).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Advances the main looper clock one second per round, so delayed posts run. It stops
        // after 10 rounds or as soon as the splash is finishing, printing only the screens that
        // changed.
        for (int second = 1; second <= 10 && !splash.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("-- " + second + " s");
            shown = show(splash, shown);
        }
        System.out.println(splash.getClass().getName() + " finished: " + splash.isFinishing()
                + ", result " + shadowOf(splash).getResultCode());

        // Hands the splash's result code and result intent to the launcher activity, as the result
        // for the intent it had started.
        shadowOf(main).receiveResult(started.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        // The tab loads from the backend (the stand-in server): wait until the screen stops changing.
        shown = null;
        // Each round advances looper time by 50 ms and also sleeps 50 ms of real time. The loop
        // ends after 20 unchanged rounds in a row, or after 10000 ms of polling (200 rounds),
        // whichever comes first; any change resets the still count to 0.
        for (int still = 0, waited = 0; still < 20 && waited < 10000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            String now = screen(main);
            still = now.equals(shown) ? still + 1 : 0;
            shown = now;
        }
        // Passing null as the last screen forces the final screen to print.
        show(main, null);
    }

    /** Prints the activity's screen unless it is the one printed last; returns it. */
    private static String show(Activity activity, String last) {
        String screen = screen(activity);
        // When last is null, equals is false, so the screen is printed.
        if (!screen.equals(last)) {
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.print(screen);
        }
        return screen;
    }

    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.findViewById(android.R.id.content), "", out);
        // getLatestDialog holds only the most recent dialog in the process. It is listed only
        // while showing and owned by this activity, so earlier dialogs never appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            out.append("dialog\n");
            dump(dialog.findViewById(android.R.id.content), "  ", out);
        }
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Any view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = describe(view);
        // Only described views indent their children, so the indentation shows nesting among
        // listed views, not the full hierarchy.
        if (line != null) {
            out.append(indent).append(line).append('\n');
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }

    /** A view with text, an image or an id; null for the others. */
    private static String describe(View view) {
        String name = view.getClass().getSimpleName() + name(view.getResources(), view.getId());
        // A TextView with empty text falls through to the image and id checks.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return name + " \"" + ((TextView) view).getText().toString().replace("\n", "\\n") + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            // The drawable is named after the resource it was loaded from, when name() can resolve
            // that id.
            return name + " image" + name(view.getResources(), shadowOf(image).getCreatedFromResId());
        }
        // A name containing "#" means the view's id resolved to a resource entry. Views with no
        // text, no image and no resolvable id return null and are left out.
        return name.contains("#") ? name : null;
    }

    private static String name(Resources resources, int id) {
        try {
            // Ids of 0 or below, such as View.NO_ID, give no name. Ids the resources do not know
            // throw NotFoundException, which also gives "".
            return id > 0 ? " #" + resources.getResourceEntryName(id) : "";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
