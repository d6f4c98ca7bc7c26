/*
 * Robolectric tests for the contact picker. A fake provider serves three phone rows, and the
 * activity is built and resumed. Each test ticks rows, then presses Done through a shared helper
 * that checks the finished result.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Contact.Video_Contact_List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/** The contact picker returns the ticked numbers, or all of them. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    private Video_Contact_List activity;

    @Before
    public void setUp() {
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Registered under the contacts authority, so the activity's Phone.CONTENT_URI query
        // reaches it. The rows are supplied already in name order.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new RowsProvider(columns,
                new Object[] {"Ann", "5551"}, new Object[] {"Bob", "5552"}, new Object[] {"Cy", "5553"}));
        activity = Robolectric.buildActivity(Video_Contact_List.class).setup().get();
    }

    /**
     * Presses Done, checks RESULT_OK and finishing, and returns the result intent for the caller
     * to inspect.
     */
    private Intent done() {
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void doneReturnsTheTickedNumbers() {
        ListView list = activity.findViewById(R.id.lvContacts);
        assertEquals("Ann\n5551", list.getItemAtPosition(0));
        assertEquals(3, list.getCount());
        // In multiple-choice mode a click toggles the row, so rows 0 and 2 end up ticked.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        Intent result = done();
        assertFalse(result.getBooleanExtra("CheckAllSelect", true));
        // The order follows list positions, not click order.
        assertEquals(List.of("5551", "5553"), result.getSerializableExtra("Data_V"));
    }

    @Test
    public void allTickedReturnsCheckAllSelect() {
        // Clicking the unticked box ticks it, and its listener then ticks all three rows.
        activity.findViewById(R.id.cbAll).performClick();
        Intent result = done();
        assertTrue(result.getBooleanExtra("CheckAllSelect", false));
        assertEquals(List.of("5551", "5552", "5553"), result.getSerializableExtra("Data_V"));
    }
}
