/*
 * Holds key names and MIME types for reading contact fields, and offers static camera helpers for
 * flash, torch and focus mode. Each camera helper reads the Camera.Parameters, changes one mode
 * and writes them back. The torch and focus helpers pick a mode the device lists as supported
 * through findSupportedValue. The flash and torch helpers return a boolean that says whether the
 * change was applied.
 */
package com.tencent.qrcode;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.List;

public class CompatibleClass
{
  private final int defaultIndex = -1;
  /**
   * Each label array pairs by index with the id array of the same length: phone 3 and 3, all-phone
   * 6 and 6, email 2 and 2.
   */
  private final String[] phoneTypeLabels = { "home", "work", "mobile" };
  private final String[] allPhoneTypeLabels = { "home", "work", "mobile","fax","pager","main"};
  private final String[] emailTypeLabels = { "home", "work"};
  private final int[] phoneTypeIds = { 1, 2, 4 };
  private final int[] allPhoneTypeIds = { 1, 3, 2, 4,6,12 };
  private final int[] emailTypeIds = { 1, 2};
  public Uri contactsUri; //联系人Uri
  public String contactMimeType;
  public String contactDirMimeType;
  public String nameKey;//姓名
  public String phoneticNameKey;//姓名拼音
  public String notesKey;//备注
  public String imHandleKey;
  public String postalKey; //postal:邮递信息
  public String postalTypeKey; //邮递类型
  public String companyKey; //company:公司
  public String jobTitleKey; //职称头衔
  
  /**
   * Three slots each for phone and email (primary, secondary, tertiary), matched by index with
   * their type keys.
   */
  public final String[] phoneKeys;
  public String[] phoneTypeKeys;
  public final String[] emailKeys;
  public final String[] emailTypeKeys;
  private Context context;
  
  public CompatibleClass(Context ctx) {
    
    contactsUri = ContactsContract.Contacts.CONTENT_URI;
    contactMimeType = "vnd.android.cursor.item/contact";
    contactDirMimeType = "vnd.android.cursor.dir/contact";
    nameKey = "name";
    phoneticNameKey = "phonetic_name";
    notesKey = "notes";
    imHandleKey = "im_handle";
    postalKey = "postal";
    postalTypeKey = "postal_type";
    companyKey = "company";
    jobTitleKey = "job_title";
    phoneKeys = new String[] { "phone", "secondary_phone",
        "tertiary_phone" };
    phoneTypeKeys = new String[] { "phone_type", "secondary_phone_type",
        "tertiary_phone_type" };
    emailKeys = new String[] {
        "email", "secondary_email", "tertiary_email" };
    emailTypeKeys = new String[] {
        "email_type", "secondary_email_type", "tertiary_email_type" };
    context = ctx;
  }
  
  @TargetApi(Build.VERSION_CODES.ECLAIR)
  public static boolean turnOffFlash(final Camera camera,
      CameraManager cameraManager) {
    // Below ECLAIR (API 5) the flash is left alone and false is returned. False also covers a null
    // camera and any exception from getParameters or setParameters.
    if (DeviceUtils.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
      return false;
    }
    if (camera != null) {
      try {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode("off");
        camera.setParameters(parameters);
        return true;
      } catch (Exception e) {
      }
    }
    return false;
  }
  
  @TargetApi(Build.VERSION_CODES.ECLAIR)
  public static boolean turnOnTorch(final Camera camera,
      CameraManager cameraManager) {
    if (DeviceUtils.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
      return false;
    }
    if (camera != null) {
      try {
        Camera.Parameters parameters = camera.getParameters();

        List<String> ls = parameters.getSupportedFlashModes();

        String flashMode = "torch";

        String flashModeUri = Camera.Parameters.FLASH_MODE_ON;

        String mode = CompatibleClass.findSupportedValue(ls, flashMode, flashModeUri);
        if (mode != null) {
          // When DeviceUtils.FORCE_FLASH_MODE_ON is set, the raw pair flash-mode=on is written
          // instead of the chosen mode, but still only when one of the two modes was supported.
          if (DeviceUtils.FORCE_FLASH_MODE_ON) {
            flashMode = "flash-mode";
            flashModeUri = "on";
            parameters.set(flashMode, flashModeUri);
          } else {
            parameters.setFlashMode(mode);
          }
          camera.setParameters(parameters);
          return true;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }
  
  /**
   * Tries the candidates in order, so earlier ones win. Returns the first one the collection
   * contains, or null for a null collection or no match.
   */
  private static String findSupportedValue(Collection collection, String... candidates)
  {
    if (collection != null)
    {
      int count = candidates.length;
      for (int i = 0; i < count; i++)
      {
        String candidate = candidates[i];
        if (collection.contains(candidate)) {
          return candidate;
        }
      }
    }
    return null;
  }
  
  @TargetApi(Build.VERSION_CODES.ECLAIR)
  public static void applyFocusMode(Camera.Parameters parameters, boolean portrate)
  {
    String focusMode2Apply = CompatibleClass.findSupportedValue(parameters.getSupportedFocusModes(), 
        Camera.Parameters.FOCUS_MODE_AUTO);//对焦的操作
    
    if ((! portrate) && (focusMode2Apply == null)) {
      focusMode2Apply = CompatibleClass.findSupportedValue(parameters.getSupportedFocusModes(), 
          Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
    }
    if (focusMode2Apply != null)
    {
      parameters.setFocusMode(focusMode2Apply);
    }
  }
}
