/*
 * Robolectric tests for the photo-upload screen. They tap the grid's add cell, answer the chooser
 * dialog for album or camera, and hand the started intent back through the shadow's receiveResult.
 * They then wait on StandIn until selectedPhotos changes. For the camera path, the bytes are
 * written into the file named by the capture intent's EXTRA_OUTPUT before the result arrives, so
 * the screen reads a real file. Before each test, external storage is reported as mounted, and
 * after each test the screens opened through StandIn are closed.
 */
package cn.evlalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Photos for a failed check: added from the album or the camera, viewed, removed, uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPhotoTest {

    /**
     * The screen under test. Each test assigns it before calling the helpers, which all read it.
     */
    private UploadPhotoActivity activity;

    @Before
    public void sdCard() {
        // Runs before every test, so each test starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        // Closes the screens opened through StandIn after each test, so none of them carries into
        // the next test.
        StandIn.closeScreens();
    }

    /** Taps the add cell and answers the chooser: yes is the album, no the camera. */
    private Intent choose(boolean album) {
        // Grid position 0 is the add cell.
        GridView grid = (GridView) activity.findViewById(R.id.grid_photo);
        grid.performItemClick(null, 0, 0);
        // Idling the main looper lets the click show the chooser before it is looked up by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // If the chooser is not shown under the tag "dialog-id:13", this lookup yields null and
        // the next line throws.
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-id:13");
        chooser.getDialog().findViewById(album ? R.id.btn_positive : R.id.btn_negative).performClick();
        // Returns the intent the chosen button started, so callers can pass that same intent to
        // receiveResult and have the result match the request.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Takes the camera from the chooser; the camera writes these bytes into the file the app named. */
    private Intent camera(byte[] picture) throws Exception {
        Intent capture = choose(false);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stands in for the camera app by writing the given bytes into the output file the screen
        // named in the capture intent.
        Files.write(new File(output.getPath()).toPath(), picture);
        return capture;
    }

    private void addFromAlbum() throws Exception {
        // The size is taken before the add, so the wait below expects exactly one more photo
        // whatever is already selected.
        int before = activity.selectedPhotos.size();
        Intent pick = choose(true);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ScanTest.picture(null)));
        // The picked photo is added asynchronously, so the helper waits instead of asserting at
        // once.
        StandIn.await(() -> activity.selectedPhotos.size() == before + 1);
    }

    private Button uploadButton() {
        return (Button) activity.findViewById(R.id.button_upload);
    }

    @Test
    public void onePhotoIsTooFewToUpload() throws Exception {
        ScanTest.deviceHas(ScanTest.ALBUM);
        activity = StandIn.open(UploadPhotoActivity.class, null);
        addFromAlbum();
        // With one photo, the button reports disabled, but the click below is still expected to
        // show the "请至少选择两张照片" toast and leave the screen open.
        assertFalse(uploadButton().isEnabled());
        uploadButton().performClick();
        assertEquals("请至少选择两张照片", StandIn.toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraPhotoArrivesAfterTheScreenWasRecreated() throws Exception {
        ScanTest.deviceHas(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ActivityController<UploadPhotoActivity> controller = Robolectric.buildActivity(UploadPhotoActivity.class).setup();
        activity = controller.get();
        // The camera bytes are a real picture, read from the file behind ScanTest.picture.
        Intent capture = camera(Files.readAllBytes(new File(ScanTest.picture(null).getPath()).toPath()));
        // The screen is recreated between starting the camera and getting its result. The new
        // instance must still know which file the camera wrote, or no photo would arrive.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        StandIn.await(() -> activity.selectedPhotos.size() == 1);
        // This activity was built with its own controller rather than through StandIn, so the test
        // tears it down itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void photosFromAlbumAndCameraAreViewedRemovedAndUploaded() throws Exception {
        StandIn.start();
        ScanTest.deviceHas(ScanTest.ALBUM);
        ScanTest.deviceHas(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        activity = StandIn.open(UploadPhotoActivity.class, null);
        addFromAlbum();
        addFromAlbum();
        Intent capture = camera(Files.readAllBytes(new File(ScanTest.picture(null).getPath()).toPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // Two album photos plus one camera photo give 3, and the button text carries that count.
        StandIn.await(() -> activity.selectedPhotos.size() == 3);
        assertEquals("上传3张照片", uploadButton().getText().toString());

        // the newest photo comes first, after the add cell; view the oldest and remove it
        File oldest = activity.selectedPhotos.get(2);
        ((GridView) activity.findViewById(R.id.grid_photo)).performItemClick(null, 3, 3);
        // Position 3 is the third photo after the add cell, which is index 2 of selectedPhotos,
        // the oldest. Clicking it starts the pager, whose intent is opened directly.
        Intent view = shadowOf(activity).getNextStartedActivity();
        UploadImagePagerActivity pager = StandIn.open(UploadImagePagerActivity.class, view);
        pager.findViewById(R.id.bar_cancel).performClick();
        assertTrue(pager.isFinishing());
        // The pager's cancel finishes it with a result. That result is handed back to the upload
        // screen as if the pager had returned, and this removes the viewed photo.
        shadowOf(activity).receiveResult(view, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertEquals(2, activity.selectedPhotos.size());
        assertFalse(activity.selectedPhotos.contains(oldest));

        addFromAlbum();
        // distinct() checks that the newly added album photo is not equal to a photo that is still
        // selected.
        assertEquals(3, activity.selectedPhotos.stream().distinct().count());
        uploadButton().performClick();
        // The upload runs asynchronously and ends by finishing the screen, which the test waits
        // for before checking the success toast.
        StandIn.await(() -> activity.isFinishing());
        assertEquals("上传成功", StandIn.toast());
    }

    @Test
    public void aCameraFileThatIsNoPictureFailsWithAToast() throws Exception {
        ScanTest.deviceHas(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        activity = StandIn.open(UploadPhotoActivity.class, null);
        // The camera file holds text, not image data.
        Intent capture = camera("no picture".getBytes());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // The test waits until the screen's busy flag drops, which marks the end of processing,
        // then expects the failure toast and an empty selection.
        StandIn.await(() -> !activity.busy);
        assertEquals("上传失败", StandIn.toast());
        assertTrue(activity.selectedPhotos.isEmpty());
    }
}
