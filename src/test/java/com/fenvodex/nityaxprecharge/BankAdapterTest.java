/*
 * Checks BankAdapter inside a real Spinner. The closed spinner shows the selected bank's name in
 * black, and drop-down rows are spinnerTargetttl views holding each bank's name.
 */
package com.fenvodex.nityaxprecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankAdapterTest {

    @Test
    public void spinnerShowsSelectedBankInBlackAndDropDownRowsFromSpinnertitle() {
        // A started activity gives the spinner a window to be laid out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BankBean> banks = new ArrayList<BankBean>();
        for (String name : new String[] {"State Bank", "Union Bank"}) {
            BankBean bank = new BankBean();
            bank.setBankName(name);
            banks.add(bank);
        }
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new BankAdapter(activity, android.R.layout.simple_spinner_item, banks));
        // Selecting index 1 makes the closed view differ from drop-down row 0, so one view cannot
        // pass both checks.
        spinner.setSelection(1);
        activity.setContentView(spinner);
        // The spinner builds its selected view only during layout, which runs when the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        TextView closed = (TextView) spinner.getSelectedView();
        assertEquals("Union Bank", closed.getText().toString());
        assertEquals(Color.BLACK, closed.getCurrentTextColor());

        // A null convertView makes the adapter build a fresh drop-down row.
        TextView row = (TextView) spinner.getAdapter().getDropDownView(0, null, spinner);
        assertEquals(R.id.spinnerTargetttl, row.getId());
        assertEquals("State Bank", row.getText().toString());
    }
}
