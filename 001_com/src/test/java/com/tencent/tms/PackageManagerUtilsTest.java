package com.tencent.tms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content providers of one installed package, as the package manager knows them. */
@RunWith(RobolectricTestRunner.class)
public class PackageManagerUtilsTest {

    @Test
    public void contentProvidersAreThoseOfTheRequestedPackage() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = "com.example.notes";
        provider.name = "com.example.notes.NotesProvider";
        provider.authority = "com.example.notes.provider";
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.providers = new ProviderInfo[] {provider};
        shadowOf(app.getPackageManager()).installPackage(info);

        List providers = PackageManagerUtils.getContentProviders(app, "com.example.notes", 0, 0);
        assertEquals(1, providers.size());
        assertEquals("com.example.notes.provider", ((ProviderInfo) providers.get(0)).authority);
    }
}
