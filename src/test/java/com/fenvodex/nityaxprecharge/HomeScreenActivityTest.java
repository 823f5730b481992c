/*
 * Checks the start path. The manifest's launcher intent names HomeScreenActivity, whose header
 * reads "Home", and its "Recharge Offers" button starts OffersActivity and finishes the home
 * screen.
 */
package com.fenvodex.nityaxprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void launcherOpensHomeWhoseButtonOpensOffers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeScreenActivity.class.getName(), launch.getComponent().getClassName());

        // Building with the launch intent runs create, start and resume as a real launch would.
        Activity home = Robolectric.buildActivity(HomeScreenActivity.class, launch).setup().get();
        assertEquals("Home", ((TextView) home.findViewById(R.id.txtHeader)).getText().toString());
        Button offers = (Button) home.findViewById(R.id.btnOffers);
        assertEquals("Recharge Offers", offers.getText().toString());

        offers.performClick();
        // Robolectric records started activities instead of running them, so
        // getNextStartedActivity returns the intent sent by the click.
        assertEquals(OffersActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
