package com.tencent.qmasterplugin.db;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.tencent.qmasterplugin.core.proxy.PluginProxyService1;

import java.lang.reflect.Field;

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

    @Test
    public void startedMappingOutlivesAReloadForAnotherService() throws Exception {
        MappingTable table = Robolectric.setupContentProvider(MappingTable.class);
        Field helper = MappingTable.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        Bundle extras = new Bundle();
        extras.putString("MAPPING_NAME", PluginProxyService1.class.getName());
        synchronized (helper.get(table)) { // the background write waits on the helper, as a slow one would
            table.call("START_SERVICE", "com.tencent.wehome.lock.LockService", extras);
            table.call("CREATE_SERVICE", "com.tencent.wehome.lock.OtherService", null); // not stored: reloads
            assertEquals(PluginProxyService1.class.getName(),
                    table.call("CREATE_SERVICE", "com.tencent.wehome.lock.LockService", null).getString("MAPPING_NAME"));
        }
    }
}
