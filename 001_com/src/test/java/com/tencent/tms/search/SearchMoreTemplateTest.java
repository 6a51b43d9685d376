package com.tencent.tms.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import TIRI.DomainExtraUriTemplate;
import TIRI.DomainSearchUriTemplate;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.tms.search.main.SearchMoreManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "More results" opens the server's template for the typed word in the app it names. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreTemplateTest {

    @Test
    public void templateThatAsksForEncodingGetsTheWholeWord() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.example.market";
        market.versionName = "5.3.1";
        shadowOf(app.getPackageManager()).installPackage(market);
        SearchProgressManager.getInstance().setContext(app);
        SearchProgressManager.getInstance().setKeyword("rock & roll #1");

        // Bit 1: open inside the installed app from version 5.0; encode flag set.
        DomainExtraUriTemplate template = new DomainExtraUriTemplate();
        template.setIType(1);
        template.setSPkgName("com.example.market");
        template.setSMinVer("5.0");
        template.setSUriTemplate("market://search?key=@Key@&from=launcher");
        template.setIEncodeFlag(1);
        ArrayList<DomainExtraUriTemplate> templates = new ArrayList<>();
        templates.add(template);
        HashMap<Integer, ArrayList<DomainExtraUriTemplate>> map = new HashMap<>();
        map.put(5, templates);
        SearchMoreManager manager = SearchMoreManager.getInstance();
        manager.init(app);
        manager.handleTemplateData(new DomainSearchUriTemplate(1, map, null));
        manager.jumpByType(5);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.market", started.getPackage());
        assertEquals("rock & roll #1", started.getData().getQueryParameter("key"));
        assertEquals("launcher", started.getData().getQueryParameter("from"));
    }
}
