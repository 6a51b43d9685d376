package com.tencent.qmasterplugin.db;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.tencent.qmasterplugin.core.proxy.PluginProxyService1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The proxy service a plugin service was given (START_SERVICE) is stored and found again by a later start. */
@RunWith(RobolectricTestRunner.class)
public class MappingTableTest {
    @Test
    public void storedMappingIsFoundByALaterStart() throws Exception {
        String service = "com.tencent.wehome.lock.LockService";
        Bundle extras = new Bundle();
        extras.putString("MAPPING_NAME", PluginProxyService1.class.getName());
        Robolectric.setupContentProvider(MappingTable.class).call("START_SERVICE", service, extras);
        String found = null;
        // the mapping is written on a thread of its own; a new provider reads the table on create
        for (int k = 0; k < 100 && found == null; k++) {
            Thread.sleep(20);
            found = Robolectric.setupContentProvider(MappingTable.class).call("CREATE_SERVICE", service, null)
                    .getString("MAPPING_NAME");
        }
        assertEquals(PluginProxyService1.class.getName(), found);
    }
}
