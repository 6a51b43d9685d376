package com.tencent.module.setting;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists eight desktop-switch transition effects as single-line rows and passes selection and click
 * handling to listener classes constructed with this activity.
 */
public class DesktopSwitchSpecialEffectSettingActivity extends ListActivity {
	ListView m_ListView;

	public static final int nClassicSetting = 0;
	public static final int nClassicNoBackSetting = 1;
	public static final int nFadeSetting = 2;
	public static final int nTurntableSetting = 4;
	public static final int nPageSetting = 5;
	public static final int nCascadingSetting = 6;
	public static final int nRotationSetting = 7;
	/**
	 * These values skip 3, so they cannot all equal row positions in the eight-row list built by
	 * getData.
	 */
	public static final int nCubeSetting = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_desktopswitch_specialeffect);

		// SimpleAdapter binds each row map's "desktopSwitchSpecialEffectInfo" string to the
		// desktopSwitchSpecialEffectInfo view in the item layout.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),R.layout.setting_desktopswitch_specialeffect_item,
						new String[] { "desktopSwitchSpecialEffectInfo" },new int[] { R.id.desktopSwitchSpecialEffectInfo });
		setListAdapter(adapter);	
		
		m_ListView = getListView();
		m_ListView.setOnItemSelectedListener(new DesktopSwitchItemSelectedListener(this));
		m_ListView.setOnItemClickListener(new DesktopSwitchItemClickListener(this));
	}

	/**
	 * Builds one map per row, in display order from position 0 to 7. Each map holds only the label
	 * under the key that the adapter reads.
	 */
	private List getData() {
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		Map map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_sutra));
		data.add(map);
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_sutra_regress));
		data.add(map);
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_fade));
		data.add(map);
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_rotate));
		data.add(map);
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_lapel));
		data.add(map);
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_cascade));
		data.add(map);	
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_round));
		data.add(map);		
		map = new HashMap();
		map.put("desktopSwitchSpecialEffectInfo", getString(R.string.switch_specialeffect_cube));
		data.add(map);
		return data;
	}

}
