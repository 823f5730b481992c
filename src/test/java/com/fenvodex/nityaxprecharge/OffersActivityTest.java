/*
 * Runs OffersActivity against RechargeServer. It covers listing offers for the saved user, the
 * error toast when no server answers, and downloading and caching row images. It also covers the
 * details and booking dialogs, the quantity check before an order is posted, a reply that arrives
 * after the screen is gone, and the back key. The app's network work runs on other threads, so
 * checks poll with waitUntil.
 */
package com.fenvodex.nityaxprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.RechargeServer;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {
    private RechargeServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, and startAsProxy points the JVM's HTTPS proxy at it so
        // the app's unchanged URLs reach it.
        server = RechargeServer.startAsProxy();
        // Storage must report mounted, or DownloadImageTask skips saving and the caching test
        // finds no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The saved username and pin come back in the offer-list query as Mob and pin. commit
        // writes them before the activity starts reading them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", "9876543210").putString("pin", "1234").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheServersOffersForTheSavedUser() {
        View row = firstRow(openOffers());
        assertEquals("Talktime 100", text(row, R.id.textname));
        assertEquals("Full talktime voucher of Rs. 100", text(row, R.id.textdisc));
        assertEquals("Rs. 95", text(row, R.id.textprice));
        // The offer list is fetched with a GET whose query carries the credentials; requests are
        // recorded as "method URI body".
        assertTrue(server.requests.get(0).contains("?Mob=9876543210&pin=1234&Cmd=OFFERLIST"));
    }

    @Test
    public void noServerGivesConnectionErrorToast() {
        // Stopping first closes the proxy, so the app's request fails to connect.
        server.stop();
        Robolectric.buildActivity(OffersActivity.class).setup();
        // The toast appears only once the failed request's result reaches the main looper, hence
        // the wait.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error to connect server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowImagesAreDownloadedSavedAndThenReadFromTheFolder() throws Exception {
        ImageView image = (ImageView) firstRow(openOffers()).findViewById(R.id.imageitem);
        File saved = new File(Environment.getExternalStorageDirectory(), "RECHARGEAPP/DownloadImages/talktime.png");
        // Both the drawable and the saved file are awaited, since the download, save and decode
        // happen on a background thread.
        waitUntil(() -> image.getDrawable() != null && saved.isFile());
        // The saved copy must match the served image byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/OfferImages/talktime.png")), Files.readAllBytes(saved.toPath()));

        // Counts downloads so far; opening the screen again must not add one, because the row
        // image is now read from the saved folder.
        long downloads = server.requests.stream().filter(r -> r.contains("/OfferImages/talktime.png")).count();
        ImageView again = (ImageView) firstRow(openOffers()).findViewById(R.id.imageitem);
        assertNotNull(again.getDrawable());
        assertEquals(downloads, server.requests.stream().filter(r -> r.contains("/OfferImages/talktime.png")).count());
    }

    @Test
    public void detailsButtonAndImageOpenDetailsWhoseBookButtonBooks() {
        View row = firstRow(openOffers());
        // The details button and the row image each open the same details dialog, and each pass
        // books once.
        for (int opener : new int[] {R.id.btnweb, R.id.imageitem}) {
            row.findViewById(opener).performClick();
            Dialog details = ShadowDialog.getLatestDialog();
            assertEquals("Talktime 100", text(details, R.id.textname22));
            assertEquals("Full talktime voucher of Rs. 100", text(details, R.id.textdisc22));
            assertEquals("Rs. 95", text(details, R.id.textprice22));

            // Booking from details opens the booking dialog for the same offer, headed by its
            // name.
            details.findViewById(R.id.btnbook22).performClick();
            Dialog booking = ShadowDialog.getLatestDialog();
            assertEquals("Talktime 100", text(booking, R.id.txtHeaderitem));
            booking.findViewById(R.id.btnBookOrder).performClick();
            assertTrue(infoMessage().startsWith("Order"));
        }
        // One order per opener, so two in all.
        assertEquals(2, server.orders.size());
    }

    @Test
    public void bookingChecksTheQuantityAndPostsTheOrder() {
        firstRow(openOffers()).findViewById(R.id.btnbook).performClick();
        Dialog booking = ShadowDialog.getLatestDialog();
        EditText qty = (EditText) booking.findViewById(R.id.edtQty);
        // With MinQty 5 and Price 95, the dialog starts at quantity 5 with a total of 5 x 95 =
        // 475.0.
        assertEquals("Min Quantity : 5", text(booking, R.id.textqtymin));
        assertEquals("5", qty.getText().toString());
        assertEquals("Rs. 475.0", text(booking, R.id.txtTotalPrice));

        // "4" is below the minimum and an empty field counts as too few, so both give the same
        // toast and post nothing.
        for (String tooFew : new String[] {"4", ""}) {
            qty.setText(tooFew);
            booking.findViewById(R.id.btnBookOrder).performClick();
            assertEquals("Quantity must be grater or equal Minimum Quantity.", ShadowToast.getTextOfLatestToast());
            // Clearing the toast makes the second pass prove its own toast rather than see the
            // first one.
            ShadowToast.reset();
        }
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("POST")));

        qty.setText("6");
        // The total follows the typed quantity: 6 x 95 = 570.0.
        assertEquals("Rs. 570.0", text(booking, R.id.txtTotalPrice));
        booking.findViewById(R.id.btnBookOrder).performClick();
        assertEquals("Order 1 booked: 6 x Talktime 100, amount Rs. 570.0.", infoMessage());
        // The server records "Mob ItemId Qty Amount", so the saved username and the typed quantity
        // reach it.
        assertEquals("9876543210 1 6 570.0", server.orders.get(0));
    }

    @Test
    public void leavingTheScreenWhileBookingShowsNoReplyOnIt() throws Exception {
        ActivityController<OffersActivity> screen = Robolectric.buildActivity(OffersActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.lvoffer);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.btnbook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBookOrder).performClick();
        // The screen is destroyed while the booking reply is still on its way.
        screen.pause().stop().destroy();
        waitUntil(() -> server.orders.size() == 1);
        // The pause gives the late reply time to come back; idling then runs whatever the app
        // posted for it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the booking dialog. An Info dialog holding textViewmsg1 would
        // have become the latest had the reply been shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1));
    }

    @Test
    public void backFinishesOffersAndOpensHome() {
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class).setup().get();
        offers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes Offers, starts Home and sets the slide_in_left enter animation.
        assertTrue(offers.isFinishing());
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_left, shadowOf(offers).getPendingTransitionEnterAnimationResourceId());
    }

    private OffersActivity openOffers() {
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class).setup().get();
        ListView list = (ListView) offers.findViewById(R.id.lvoffer);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Relies on the server's offer file holding exactly four offers.
        assertEquals(4, list.getAdapter().getCount());
        return offers;
    }

    private static View firstRow(OffersActivity offers) {
        // Row 0 is the first offer, which the text checks expect to be "Talktime 100".
        return ((ListView) offers.findViewById(R.id.lvoffer)).getChildAt(0);
    }

    /** The Info dialog's message, once the booking reply has come. */
    private static String infoMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
        return text(ShadowDialog.getLatestDialog(), R.id.textViewmsg1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Dialog is not a View, so it needs its own lookup.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper while the app's threads and tasks work, for ten seconds at most. */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the paused main looper forward so posted work such as onPostExecute
            // runs. The sleep gives the app's real background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
