/*
 * Opens one detail fragment chosen by the extras on the starting intent, and otherwise closes
 * itself. The extras are checked in the order app, group, topic, banner, and the first bundle that
 * is present wins. The static createBundle methods and the private parse methods form matching
 * pairs that use the same string keys, so callers build the extra with createBundle and this
 * activity reads it back.
 */
package com.tencent.qlauncher.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingActivity;
import com.tencent.settings.fragment.BaseSettingFragment;

public class AppStoreDetailActivity extends BaseSettingActivity {
	/**
	 * Intent extra names. Each one holds a Bundle produced by the createBundle overload for that
	 * kind of detail.
	 */
	public static final String KEY_APP_DETAIL = "key_app_detail";
	public static final String KEY_GROUP_DETAIL = "key_group_detail";
	public static final String KEY_TOPIC_DETAIL = "key_topic_detail";
	public static final String KEY_BANNER_DETAIL = "key_banner_detail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same shared activity counter as the other app store screens, decremented in
		// onDestroy.
		AppStoreCache.activityCount++;
		openDetailFragment(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppStoreCache.activityCount--;
	}

	private void openDetailFragment(Intent intent) {
		if (intent == null) {
			return;
		}
		BaseSettingFragment fragment = null;

		Bundle bundle = intent.getBundleExtra(KEY_APP_DETAIL);
		if (bundle != null) {
			fragment = new AppDetailFragment(parseAppInfo(bundle));
		}

		if (fragment == null) {
			bundle = intent.getBundleExtra(KEY_GROUP_DETAIL);
			if (bundle != null) {
				fragment = new AppGroupDetailFragment(parseGroupInfo(bundle));
			}
		}

		if (fragment == null) {
			bundle = intent.getBundleExtra(KEY_TOPIC_DETAIL);
			if (bundle != null) {
				fragment = new AppTopicDetailFragment(parseTopicInfo(bundle));
			}
		}
		
		if (fragment == null) {
			bundle = intent.getBundleExtra(KEY_BANNER_DETAIL);
			// Banner details also open the topic detail fragment, built from banner arguments
			// instead of topic arguments.
			if (bundle != null) {
				fragment = new AppTopicDetailFragment(parseBannerInfo(bundle));
			}
		}

		if (fragment != null) {
			// Platform fragments take animators, not view animations.
			commitFragment(fragment, R.animator.appstore_detail_enter,
					R.animator.appstore_detail_exit, R.animator.appstore_detail_enter,
					R.animator.appstore_detail_exit);
		} else {
			// When no known extra is present, the activity finishes and nothing is shown.
			finish();
		}
	}

	private void commitFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(enter, exit, popEnter, popExit);
		// The fragment goes into the window's content root and onto the back stack, so back plays
		// the pop animations.
		transaction.add(android.R.id.content, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Removing the saved fragments keeps them from being recreated on restore; they are
			// only created from the intent in onCreate.
			outState.remove("android:fragments");
		}
	}

	/**
	 * The keys here must match parseAppInfo. Changing one side alone leaves the matching field
	 * null or zero after parsing.
	 */
	public static Bundle createBundle(AppDetailArgs app) {
		if (app == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_PACKAGE_NAME", app.packageName);
		bundle.putString("KEY_URL", app.url);
		bundle.putInt("KEY_UPDATE_METHOD", app.updateMethod);
		bundle.putString("KEY_FILE_MD5", app.fileMd5);
		bundle.putInt("KEY_VERSION_CODE", app.versionCode);
		return bundle;
	}
	
	public static Bundle createBundle(GroupInfo2 group) {
		if (group == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ID", group.id);
		bundle.putString("KEY_NAME", group.name);
		return bundle;
	}
	
	public static Bundle createBundle(TopicInfo2 topic) {
		if (topic == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ID", topic.id);
		bundle.putString("KEY_NAME", topic.name);
		bundle.putString("KEY_INTRODUCE", topic.introduce);
		return bundle;
	}
	
	public static Bundle createBundle(BannerDetailArgs banner) {
		if (banner == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_ID", banner.id);
		bundle.putString("KEY_NAME", banner.name);
		bundle.putString("KEY_INTRODUCE", banner.introduce);
		return bundle;
	}

	private static AppDetailArgs parseAppInfo(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		AppDetailArgs app = new AppDetailArgs();
		app.packageName = bundle.getString("KEY_PACKAGE_NAME");
		app.url = bundle.getString("KEY_URL");
		// Bundle.getInt returns 0 for a missing key, so callers that only set a package name and
		// URL get 0 for the update method and the version code.
		app.updateMethod = bundle.getInt("KEY_UPDATE_METHOD");
		app.fileMd5 = bundle.getString("KEY_FILE_MD5");
		app.versionCode = bundle.getInt("KEY_VERSION_CODE");
		return app;
	}
	
	private static GroupInfo2 parseGroupInfo(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		GroupInfo2 info = new GroupInfo2();
		info.id = bundle.getString("KEY_ID");
		info.name = bundle.getString("KEY_NAME");
		return info;
	}
	
	private static TopicInfo2 parseTopicInfo(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		TopicInfo2 info = new TopicInfo2();
		info.id = bundle.getString("KEY_ID");
		info.name = bundle.getString("KEY_NAME");
		info.introduce = bundle.getString("KEY_INTRODUCE");
		return info;
	}
	
	private static BannerDetailArgs parseBannerInfo(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		BannerDetailArgs info = new BannerDetailArgs();
		info.id = bundle.getString("KEY_ID");
		info.name = bundle.getString("KEY_NAME");
		info.introduce = bundle.getString("KEY_INTRODUCE");
		return info;
	}
}
