package com.alvinex;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galvevel.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does and prints what the main screen shows. Run it with
 * `mvn -q test -Dtest=Start`; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galvevel.quotes");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        for (int id : new int[]{R.id.tv_quotes, R.id.tv_day, R.id.tv_date, R.id.tv_time}) {
            System.out.println("  " + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
