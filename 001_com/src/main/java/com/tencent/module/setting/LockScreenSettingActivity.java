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
 * Lists the lock screen options as single-line rows and passes selection and click handling to
 * listener classes constructed with this activity.
 */
public class LockScreenSettingActivity extends ListActivity {
	ListView m_ListView;

	public static final int nEnableLockScreenSetting = 0;
	public static final int nUnlockMethodSetting = 1;
	public static final int nUnlockAnimationSetting = 2;
	/**
	 * The four constants run 0 to 3, while getData puts the four labelled rows at positions 1 to
	 * 4.
	 */
	public static final int nEnableAudioEffectSetting = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_lockscreen);

		 setListAdapter(new SimpleAdapter(this, getData(), R.layout.setting_lockscree_item,
		 new String[] { "lockScreenInfo" }, new int[] { R.id.lockScreenInfo }));

		m_ListView = getListView();
		m_ListView.setOnItemSelectedListener(new LockScreenItemSelectedListener(this));
		m_ListView.setOnItemClickListener(new LockScreenItemClickListener(this));
	}

	/**
	 * Returns six rows in display order. The first holds empty text and the last a single space,
	 * so neither shows a label.
	 */
	private List getData() {
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		Map map = new HashMap();
		map.put("lockScreenInfo", "");
		data.add(map);
		map = new HashMap();
		map.put("lockScreenInfo", getString(R.string.lock_screen_open));
		data.add(map);
		map = new HashMap();
		map.put("lockScreenInfo", getString(R.string.lock_screen_mode));
		data.add(map);
		map = new HashMap();
		map.put("lockScreenInfo", getString(R.string.lock_screen_animation));
		data.add(map);	
		map = new HashMap();
		map.put("lockScreenInfo", getString(R.string.lock_screen_sound));
		data.add(map);
		map = new HashMap();
		map.put("lockScreenInfo", " ");
		data.add(map);
		return data;
	}	

}
