/*
 * Drives the QR scanner end to end under Robolectric. Each test starts the scanner, taps its
 * gallery button, answers the gallery request with PNG bytes served through the shadow content
 * resolver, then polls the main looper until the decode, which runs on another thread, posts its
 * outcome. qrPng and blankPng build those pictures in memory with ZXing and ImageIO, and
 * pickPicture feeds them in. scanPicture, or the inline loop of the no-code test, then waits for a
 * started intent or the notice dialog. The gallery intent is drained before polling, so only what
 * the scan starts is seen.
 */
package com.tencent.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qqlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

/**
 * The scanner reads a QR code from a picture picked in the gallery (the "相册" text of its bottom
 * bar): a link opens in the browser, plain text becomes a web search, a picture without a code
 * gets the scanner's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void pictureWithLinkOpensIt() throws Exception {
        // The link comes back unchanged as the VIEW intent's data, query string included.
        Intent opened = scanPicture("http://www.example.com/qr?id=7");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com/qr?id=7", opened.getDataString());
    }

    @Test
    public void pictureWithTextSearchesIt() throws Exception {
        // Text with a space and non-ASCII characters checks that the search URL carries the
        // keyword encoded by URLEncoder in UTF-8, where the space turns into "+" and each other
        // non-ASCII byte into a %XX escape.
        Intent opened = scanPicture("桌面 widget");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://m.sogou.com/web/searchList.jsp?pid=YOUR_PARTNER_ID&keyword="
                + URLEncoder.encode("桌面 widget", "UTF-8"), opened.getDataString());
    }

    @Test
    public void pictureWithoutCodeSaysNoneWasFound() throws Exception {
        // Built directly rather than through scanPicture because the expected outcome is a dialog,
        // not a started activity.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        pickPicture(activity, blankPng());

        DialogFragment notice = null;
        // Up to 200 rounds of 20 ms, about four seconds, for the decode to post its failure; each
        // round runs the main looper's due tasks before looking the dialog up by its tag.
        for (int i = 0; i < 200 && notice == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            notice = (DialogFragment) activity.getFragmentManager().findFragmentByTag("qube_alert_dialog_v2");
        }
        assertNotNull("no notice", notice);
        TextView message = findText(notice.getDialog().getWindow().getDecorView(),
                activity.getString(R.string.barcode_scan_noresult_text));
        assertNotNull(message);
        // A failed decode starts nothing and leaves the scanner open.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private static Intent scanPicture(String text) throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        pickPicture(activity, qrPng(text));

        // The picture is read on a thread of its own; its result comes back to the main thread.
        Intent opened = null;
        // Up to 200 rounds of 20 ms, about four seconds, stopping at the first activity the
        // application started.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened", opened);
        return opened;
    }

    /** Taps the gallery text and answers the gallery with a picture. */
    private static void pickPicture(CaptureActivity activity, byte[] png) {
        // The gallery button starts the picker for a result; its intent is checked to be
        // GET_CONTENT before it is answered.
        activity.findViewById(R.id.zxing_bottomlayout_left).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A start for a result is also recorded in the plain started-activity queue; popping it
        // here keeps the gallery intent from being taken for the scan's own result later.
        shadow.getNextStartedActivity();

        // Any content URI works, as long as the same one is registered and then returned as the
        // result's data.
        Uri picture = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        // receiveResult matches the gallery intent to its request code and calls the activity's
        // onActivityResult with OK and the picture's URI.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; contentEquals compares characters only, so styled text still matches, and null comes
     * back when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] blankPng() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image has all pixels zero, a plain black square with no finder
        // patterns, so the decoder finds no code.
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static byte[] qrPng(String text) throws Exception {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints =
                new java.util.EnumMap<com.google.zxing.EncodeHintType, Object>(com.google.zxing.EncodeHintType.class);
        // The UTF-8 hint lets non-Latin text such as the search test's keyword survive the round
        // trip through the code.
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        // Asking for 240 by 240 scales the modules up and pads with the quiet zone, so the matrix
        // itself is 240 wide and high.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules are drawn black on white, the usual contrast for a printed code.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
