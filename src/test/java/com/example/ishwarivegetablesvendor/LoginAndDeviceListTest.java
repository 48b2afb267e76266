/*
 * Checks two small screens under Robolectric. LoginActivity refuses a missing password, then signs
 * in and moves to MainActivity. DeviceListActivity lists the one printer that AppTestBase pairs
 * and returns its address. Before each test AppTestBase clears FirebaseAuth's static instance, so
 * no user is signed in at the start.
 */
package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class LoginAndDeviceListTest extends AppTestBase {

    @Test
    public void loginRefusesAnEmptyFieldThenSignsInAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_login_id)).setText("owner@example.com");

        login.findViewById(R.id.btn_login).performClick();
        // Running the main looper lets the toast from the click reach ShadowToast.
        idle();
        assertEquals("Enter All Fields", toast());
        // The empty-field check returns before any sign-in call, so there is still no user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((EditText) login.findViewById(R.id.edt_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The sign-in task reports on the main looper, so idling runs its success listener, which
        // starts MainActivity and finishes login.
        idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void deviceListShowsPairedDevicesAndReturnsTheTappedAddress() {
        DeviceListActivity devices = start(DeviceListActivity.class);
        ListView list = devices.findViewById(R.id.paired_devices);
        // AppTestBase bonds only the printer, so exactly one row is listed.
        assertEquals(1, list.getCount());
        assertEquals("Printer\n" + PRINTER_ADDRESS, ((TextView) list.getChildAt(0)).getText().toString());

        // Position 0 picks pairedDevices' first entry, whose address becomes the result.
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        assertEquals(PRINTER_ADDRESS, shadowOf(devices).getResultIntent().getStringExtra("DeviceAddress"));
        assertTrue(devices.isFinishing());
    }
}
