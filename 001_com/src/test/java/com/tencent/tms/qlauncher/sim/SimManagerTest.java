/*
 * Fakes a device's manufacturer, model and telephony state with Robolectric shadows. It clears the
 * SimManager singleton so getInstance builds it against those values, then reads the subscriber id
 * through SimManager and the device id through ImeiProvider.
 */
package com.tencent.tms.qlauncher.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;

/** The dual-SIM model is chosen for the device and reads SIM state and ids from telephony. */
@RunWith(RobolectricTestRunner.class)
public class SimManagerTest {

    @Test
    public void motorolaModelReportsTheReadySimAndTheImei() throws Exception {
        // Set before the manager is built, so it is made for this device.
        ShadowBuild.setManufacturer("motorola");
        ShadowBuild.setModel("XT800");
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setSubscriberId("460001234567890");
        telephony.setDeviceId("356938035643809");
        // Clears any instance an earlier test cached, so getInstance below builds a new one.
        Field instance = SimManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        SimManager simManager = SimManager.getInstance(app);

        assertEquals("460001234567890", simManager.getSubscriberId(1));
        assertEquals("356938035643809", ImeiProvider.getImei(app));
        // The state changes after the manager exists; the null that follows shows getSubscriberId
        // checks the SIM state on each call.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertNull(simManager.getSubscriberId(1));
    }
}
