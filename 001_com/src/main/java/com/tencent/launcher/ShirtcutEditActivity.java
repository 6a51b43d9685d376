/*
 * Lets the user change how a launcher shortcut looks, either keeping its default look or setting a
 * custom label and icon, and returns the choice to the caller as a result Intent. onCreate sets up
 * the views. When the activity is started with ACTION_EDIT and an EXTRA_APPLICATIONINFO id,
 * loadFromAppInfo fills in that entry's title, intent and icon. Tapping the icon opens a dialog,
 * and onActivityResult receives either an image URI or a bitmap, which it stores as mBitmap. The
 * radio group switches editing of the label and icon on or off, and OK packs mIntent plus either a
 * use-default flag or the name and icon into the result.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.qqlauncher.R;

import java.io.InputStream;

public class ShirtcutEditActivity extends Activity implements
		Button.OnClickListener, RadioGroup.OnCheckedChangeListener {

	
	private EditText edLabel;
	private ImageButton btPickIcon;
	private Button btOk;
	private Button btCanel;
	/**
	 * Custom icon picked by the user. When set, it takes priority over mIconResource, both on
	 * restore and in the result built by onClick.
	 */
	private Bitmap mBitmap;
	/**
	 * Launch intent of the shortcut being edited, taken from the application entry and sent back
	 * as EXTRA_SHORTCUT_INTENT.
	 */
	private Intent mIntent;
	/**
	 * Package and resource name of the activity's own icon, used when no custom bitmap was picked.
	 * It is null when the lookup failed or no entry was loaded.
	 */
	private Intent.ShortcutIconResource mIconResource;
	private RadioGroup mRadioGroup;
	private RadioButton mDefaultRadioButton;
	private RadioButton mCustomRadioButton;

	/**
	 * Extra key for the long id of the application entry, read from the starting intent and echoed
	 * back in the result.
	 */
	public static final String EXTRA_APPLICATIONINFO = "EXTRA_APPLICATIONINFO";
	/**
	 * Result extra set to true when OK is pressed with the default radio button selected.
	 */
	public static final String USE_DEFAULT_SHIRTCUT = "USE_DEFAULT_SHIRTCUT";	
	/**
	 * Request codes for onActivityResult. Its switch handles only PICK_CUSTOM_ICON and
	 * PICK_CUSTOM_PICTURE.
	 */
	private static final int PICK_CUSTOM_ICON = 1;
	private static final int PICK_STANDARD_MENU = 2;
	private static final int PICK_STANDARD_SHORTCUT = 3;
	private static final int PICK_STANDARD_APPLICATION = 4;
	private static final int PICK_CUSTOM_PICTURE = 5;
	private static final int PICK_FROM_ICON_PACK = 6;
	/**
	 * Id passed to showDialog for the icon-source dialog built in onCreateDialog.
	 */
	private static final int DIALOG_ICON_TYPE = 1;

	public ShirtcutEditActivity() {
	}
	/**
	 * Target icon edge in pixels, from the platform app_icon_size dimension. It sets the decode
	 * sample size and decides when a picked bitmap must be scaled.
	 */
	int mIconSize;
    PackageManager mPackageManager;
    
	/**
	 * Writes seven keys next to whatever the superclass stores. onRestoreInstanceState reads them
	 * back only when the bundle holds at least seven entries.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mBitmap", mBitmap);
		outState.putParcelable("mIntent", mIntent);
		outState.putParcelable("mIconResource", mIconResource);
		outState.putInt("mIconSize", mIconSize);
		outState.putBoolean("btOk_enabled", btOk.isEnabled());
		outState.putBoolean("btPickIcon_enabled", btPickIcon.isEnabled());
		outState.putBoolean("mCustomRadio_checked",
				this.mCustomRadioButton.isChecked());
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The size check skips the custom restore when the bundle lacks these entries. The
		// superclass restore below still runs either way.
		if (savedInstanceState != null
				&& savedInstanceState.size() >= 7) {
			this.mBitmap = (Bitmap) savedInstanceState.getParcelable("mBitmap");
			this.mIntent = (Intent) savedInstanceState.getParcelable("mIntent");

			mIconResource = (Intent.ShortcutIconResource) savedInstanceState
					.getParcelable("mIconResource");
			mIconSize = savedInstanceState.getInt("mIconSize");

			// A custom bitmap wins over the icon resource, the same priority onClick uses when
			// building the result.
			if (this.mBitmap != null) {
				this.btPickIcon.setImageBitmap(mBitmap);
			} else if (mIconResource != null) {
				try{
	                // Looks the icon up by its full resource name in the owning package. If that
	                // package is no longer installed, the button keeps its current image.
	                Resources resources = mPackageManager.getResourcesForApplication(
	                        mIconResource.packageName);
	                final int id = resources.getIdentifier(mIconResource.resourceName, null, null);
	                btPickIcon.setImageDrawable(resources.getDrawable(id));
	            } catch (PackageManager.NameNotFoundException e) {
	            }
			}

			this.btPickIcon.setEnabled(savedInstanceState
					.getBoolean("btPickIcon_enabled"));
			this.btOk.setEnabled(savedInstanceState
					.getBoolean("btOk_enabled"));

			boolean mCustomRadioChecked = savedInstanceState
					.getBoolean("mCustomRadio_checked");
			// Exactly one radio button ends up checked. If this changes the checked button, the
			// group listener onCheckedChanged runs and sets the icon button and label enabled
			// state to match the choice, overriding the value restored above.
			this.mCustomRadioButton.setChecked(mCustomRadioChecked);
			this.mDefaultRadioButton
					.setChecked(mCustomRadioChecked ? false : true);			
		}

		// The superclass restore of view state runs after the fields above have been set.
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * The icon button and OK start disabled. loadFromAppInfo enables them only when an application
	 * entry is found.
	 */
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_shirtcuts);
		

		this.mRadioGroup = ((RadioGroup) this
				.findViewById(R.id.custom_shirtcut));
		this.mRadioGroup.setOnCheckedChangeListener(this);
		this.mCustomRadioButton = ((RadioButton) this
				.findViewById(R.id.custom_radio));
		this.mDefaultRadioButton = ((RadioButton) this
				.findViewById(R.id.default_radio));

		this.btPickIcon = (ImageButton) this.findViewById(R.id.pick_icon);
		this.btPickIcon.setOnClickListener(this);
		this.btPickIcon.setEnabled(false);

		this.btOk = (Button) this.findViewById(R.id.shirtcut_ok);
		this.btOk.setEnabled(false);
		this.btOk.setOnClickListener(this);
		this.btCanel = (Button) this.findViewById(R.id.shirtcut_cancel);
		this.btCanel.setOnClickListener(this);
		this.edLabel = (EditText) this.findViewById(R.id.shirtcut_label);

		mPackageManager = getPackageManager();
        // The cast drops any fractional pixels of the dimension.
        mIconSize = (int) getResources().getDimension(android.R.dimen.app_icon_size);
        // When there is no matching entry, loadFromAppInfo receives null and the form stays empty
        // with OK disabled.
        loadFromAppInfo(getAppInfo());
	}
	
    /**
     * Returns an entry only for an ACTION_EDIT start that carries EXTRA_APPLICATIONINFO, looked up
     * by id through LauncherModel.findAppInfo. Any other start yields null.
     */
    private ApplicationInfo getAppInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals(Intent.ACTION_EDIT) &&
                intent.hasExtra(EXTRA_APPLICATIONINFO)) {
            long id = intent.getLongExtra(EXTRA_APPLICATIONINFO, 0);
            ApplicationInfo info = LauncherModel.findAppInfo(this, id);
            return info;
        }
        return null;
    }
    
    /**
     * Fills the form from the entry. When the entry's intent names an explicit component, it also
     * records that activity's icon as a package and resource name, so the icon can be returned as
     * EXTRA_SHORTCUT_ICON_RESOURCE.
     */
    private void loadFromAppInfo(ApplicationInfo info) {	    	
        Resources resources = null;
        if (info != null) {        	
        	edLabel.setText(info.title);
        	mIntent = info.intent;
        	btPickIcon.setImageDrawable(info.icon);
        	btPickIcon.setEnabled(true);
        	btOk.setEnabled(true);

            ComponentName componentName = mIntent.getComponent();
            if (componentName != null) {
                ActivityInfo activityInfo = null;
                try {
                    // Flags 0 ask for no extra data. An unknown component leaves activityInfo
                    // null, which skips the icon lookup.
                    activityInfo = mPackageManager.getActivityInfo(componentName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (activityInfo != null) {
                    final String title = activityInfo.loadLabel(mPackageManager).toString();
                    if (title != null) {                    
                    } else {
                        String name = activityInfo.name;
                    }
                    mIconResource = new Intent.ShortcutIconResource();
                    mIconResource.packageName = activityInfo.packageName;
                    try {
                        resources = mPackageManager.getResourcesForApplication(
                                mIconResource.packageName);
                        // getIconResource falls back to the application icon when the activity
                        // declares none. An id that cannot be named throws
                        // Resources.NotFoundException.
                        mIconResource.resourceName = resources.getResourceName(activityInfo.getIconResource());
                    } catch (PackageManager.NameNotFoundException e) {
                        // Either failure clears the resource, so without a custom bitmap the
                        // result carries no icon extra.
                        mIconResource = null;
                    } catch (Resources.NotFoundException ex) {
                        mIconResource = null;
                    }
                }
            }
        }
    }
    
    
	/**
	 * Ignores any result other than RESULT_OK. Otherwise it stores the picked image in mBitmap and
	 * shows it on the icon button.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}
		int size = this.mIconSize;
		switch (requestCode) {
		case PICK_CUSTOM_ICON:
			Uri uri = data.getData();
			try {
				InputStream input = getContentResolver().openInputStream(uri);
				// The first pass decodes only the bounds, so outWidth is known without allocating
				// pixels.
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, o);
				BitmapFactory.Options o2 = new BitmapFactory.Options();				
				// Sample size is the image width divided by the icon size, truncated. For example,
				// 480 over 72 gives 6, and the decoder rounds that down to a power of two, 4.
				// Values below 1 act as 1.
				o2.inSampleSize =(int) (o.outWidth/(float)size);

				// The URI is opened a second time because the bounds pass has already read from
				// the first stream.
				mBitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(uri), null, o2);
				if(mBitmap != null){
					// Power-of-two sampling can still leave the bitmap wider than mIconSize, and
					// such a bitmap goes through IconLoader.scaleBitmap.
					if(mBitmap.getWidth() > mIconSize){
						mBitmap = IconLoader.scaleBitmap(mBitmap, this);
					}
					this.btPickIcon.setImageBitmap(mBitmap);
				}
			} catch (Exception e) {	
				e.printStackTrace();
			}
			break;
		case PICK_CUSTOM_PICTURE:		
			// This request returns the picture as a bitmap in the "data" extra, not as a URI.
			mBitmap = (Bitmap) data.getParcelableExtra("data");
			if(mBitmap != null){
				if(mBitmap.getWidth() > size){
					mBitmap = IconLoader.scaleBitmap(mBitmap, this);
				}				
				this.btPickIcon.setImageBitmap(mBitmap);
			}
			break;
		}

	}

	/**
	 * For OK, the default choice returns the intent, the entry id and USE_DEFAULT_SHIRTCUT. The
	 * custom choice instead adds the typed label and the custom bitmap, or failing that the icon
	 * resource.
	 */
	public void onClick(View v) {
		if (v.equals(this.btPickIcon)) {
			showDialog(DIALOG_ICON_TYPE);
		} else if (v.equals(this.btOk)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mIntent);
			Intent intent = getIntent();
			// The entry id is echoed under the same conditions getAppInfo used to load it, so the
			// caller knows which entry to update.
			if (intent != null && intent.getAction() != null &&
					intent.getAction().equals(Intent.ACTION_EDIT) &&
					intent.hasExtra(EXTRA_APPLICATIONINFO)) {
	            long id = intent.getLongExtra(EXTRA_APPLICATIONINFO, 0);
	            resultIntent.putExtra(EXTRA_APPLICATIONINFO, id);
	        }
			if(this.mDefaultRadioButton.isChecked()){
				resultIntent.putExtra(USE_DEFAULT_SHIRTCUT, true);
				this.setResult(RESULT_OK, resultIntent);
				finish();
			}else{
				resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						this.edLabel.getText().toString());
				
				// A picked bitmap takes priority. With neither a bitmap nor a resource, the result
				// carries no icon extra.
				if (mBitmap == null) {
					if(mIconResource != null){
						resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, mIconResource);
					}	
				} else {
					resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, this.mBitmap);
				}
				this.setResult(RESULT_OK, resultIntent);
				finish();
			}			
		} else if (v.equals(this.btCanel)) {
			// Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED.
			finish();
		}
	}

	/**
	 * Creates the icon-source dialog when showDialog first asks for it. Any other id goes to the
	 * superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ICON_TYPE:
			dialog = new IconPickerDialogBuilder(this).build();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	

	
	/**
	 * Enables or disables the label and the icon button together, the same pair onCheckedChanged
	 * toggles.
	 */
	private void setEditMode(boolean enable) {
		this.btPickIcon.setEnabled(enable);
		this.edLabel.setEnabled(enable);
	}

	/**
	 * Only the custom choice lets the user edit the label and icon. The OK button's state is not
	 * touched here.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int chekedId) {
		if (chekedId == this.mCustomRadioButton.getId()) {
			this.btPickIcon.setEnabled(true);
			this.edLabel.setEnabled(true);
		} else if (chekedId == this.mDefaultRadioButton.getId()) {
			this.btPickIcon.setEnabled(false);
			this.edLabel.setEnabled(false);
		}

	}




}
