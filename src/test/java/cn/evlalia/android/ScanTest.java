/*
 * Exercises the two ways a code reaches QRInputActivity: read from a picked picture on the ZXing
 * scan screen, or typed by hand. picture renders a real QR code into a PNG, using native graphics
 * mode, so the scan screen decodes actual pixels. pickOnScanScreen makes the album intent
 * resolvable, starts CaptureActivity with the given intent, clicks the album button and feeds the
 * picture back as the pick's result. The first test follows the main screen's scan tab through the
 * scan screen into QRInputActivity and on to the detail screen. The second test types an unknown
 * code and checks the result dialog's photo-upload path.
 */
package cn.evlalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import cn.evlalia.android.model.QrResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The scan screen stand-in reads a code from a picture; QRInputActivity checks it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * Runs after every test, failing ones included, so screens opened through StandIn do not
     * remain into the next test.
     */
    @After
    public void endScreens() {
        StandIn.closeScreens();
    }

    /**
     * Serves as the key for deviceHas, so the package manager reports a handler for this action,
     * category and MIME type.
     */
    static final Intent ALBUM = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");

    /** Lets the album (or camera) intent resolve, as on a device that has the app. */
    static void deviceHas(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "device.apps";
        info.activityInfo.name = "device.apps.Picker";
        // Registered on the application's shadow package manager, so any resolve of the intent
        // inside the test finds this entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** A picture file: the QR code of text, or a plain grey square when text is null. */
    static Uri picture(String text) throws Exception {
        // The 240×240 bitmap is erased to mid grey, so a null text leaves a picture that holds no
        // code.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF888888);
        if (text != null) {
            // The matrix is requested at the bitmap's own 240×240 size, so each bit maps to one
            // pixel: set bits become black, clear bits white, covering all of the grey.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        }
        // The picture is saved as a lossless PNG in a temp file and returned as a file Uri, the
        // form a picker's result data carries.
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the picture on the scan screen started with scan; returns the screen. */
    private static CaptureActivity pickOnScanScreen(Intent scan, Uri picture) {
        // The album intent has to be resolvable before the album button is clicked.
        deviceHas(ALBUM);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.findViewById(R.id.capture_album).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        // Only the action of the started pick is checked; receiveResult then answers that same
        // intent with RESULT_OK and the picture Uri as data.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        return capture;
    }

    @Test
    public void codeInPictureIsCheckedAndGenuineOpensTheCigaretteWithItsResult() throws Exception {
        StandIn.start();
        MainActivity main = StandIn.open(MainActivity.class, null);
        main.findViewById(R.id.tab_scan).performClick();
        // The tab click starts the scan screen; its intent is handed to CaptureActivity, so the
        // screen runs with the extras the main screen gave it.
        CaptureActivity capture = pickOnScanScreen(shadowOf(main).getNextStartedActivity(), picture("QR7F3A9C2D01"));

        // After decoding, the scan screen starts QRInputActivity, which must show the decoded text
        // in its input and check it by itself.
        QRInputActivity activity = StandIn.open(QRInputActivity.class, shadowOf(capture).getNextStartedActivity());
        assertEquals("QR7F3A9C2D01", activity.codeInput.getText().toString());
        // peek leaves the intent queued, so the next line can still take it with get.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CigaretteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("cn.evlalia.android.intent.extra_cigarette_id"));
        // A genuine code opens the detail screen for cigarette "2" with the success flag set, and
        // passes along the serialized QrResult, whose info must be 1.
        assertTrue(detail.getBooleanExtra("cn.evlalia.android.intent.extra_cigarette_detail_show_success", false));
        QrResult result = (QrResult) detail.getSerializableExtra("cn.evlalia.android.intent.qr_result");
        assertEquals(1, result.getInfo());
    }

    @Test
    public void unknownTypedCodeShowsTheResultDialogWithPhotoUpload() {
        StandIn.start();
        QRInputActivity activity = StandIn.open(QRInputActivity.class, null);
        activity.codeInput.setText("NO-SUCH-CODE");
        activity.findViewById(R.id.qr_submit).performClick();
        // An unknown code gets no detail screen; its result comes as a dialog fragment tagged
        // "dialog-id:2".
        StandIn.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog-id:2") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-id:2");
        assertTrue(((TextView) dialog.getView().findViewById(R.id.qrcode_subtitle)).getText().toString().startsWith("未查到此码"));
        View upload = dialog.getView().findViewById(R.id.pick_photo_upload);
        // The upload control must be visible for an unknown code, and clicking it must start
        // UploadPhotoActivity.
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        assertEquals(UploadPhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
