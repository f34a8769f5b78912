/*
 * Runs the photo flow of a once report end to end. It logs in, loads draft r-10 from the test
 * server, opens OnceEditItemActivity and its photo page, picks a folder, tags each photo with a
 * kind, confirms and saves. setUp resets the server and the adapter's static selection, mounts
 * storage, sets an IMEI and writes five tiny PNGs into two folders. Robolectric does not run
 * started services, so each test takes the intents the app queued and runs SendPhotoService or
 * SendHistortyPhotoService by hand. It then polls the server or the local PhotoInfoDao table.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talbelix.disaster.host.DisasterServer;
import com.talbelix.disaster.host.HostedApp;
import com.talbelix.disaster.host.TestHost;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.service.send.SendHistortyPhotoService;
import com.talbelix.disaster.mobile.province.base.service.send.SendPhotoService;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.once.item.OnceEditItemActivity;
import com.talbelix.disaster.mobile.province.bulletin.once.photo.OnceEditPhotoActivity;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.PhotoInfoDao;
import com.talbelix.disaster.mobile.province.login.LoginActivity;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Photos picked on the photo page go up with the saved report; a failed upload is resent at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class PhotoJobTest {

    private DisasterServer server;
    private Application app;
    private File camera;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The selected photos and photo items are static in PhotoListAdapter and would carry over
        // from one test to the next without this reset.
        PhotoListAdapter.clearSelectedPhotos();
        // the device: storage mounted, an IMEI (the start page reads it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ((ProvinceDisasterApp) app).setImei();
        // DCIM/Camera gets two images and Pictures/x three, so the folder sizes differ and the
        // chosen folder can be told apart by its count.
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File x = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "x");
        image(camera, "IMG_1.png");
        image(camera, "IMG_2.png");
        image(x, "p1.png");
        image(x, "p2.png");
        image(x, "p3.png");
    }

    /**
     * Writes a 4x4 RGB PNG with ImageIO, creating the folder first so nested paths work.
     */
    private static void image(File dir, String name) throws Exception {
        dir.mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
    }

    /** Logs in with the seed account and opens r-10 (a draft) the way the once list does. */
    private OnceEditItemActivity openDraft() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.logIn(login, false, false);
        // After login the report is fetched from the test server and passed whole as the
        // DISASTER_REPORT_DATA extra.
        Report report = RestfulUtil.onGet(Report.class, Constants.RestfulUrlConstants.getUrlByQueryOnce(app, "r-10", "1"));
        Intent intent = new Intent(app, OnceEditItemActivity.class).putExtra(AbItemActivity.DISASTER_REPORT_DATA, report);
        return Robolectric.buildActivity(OnceEditItemActivity.class, intent).setup().get();
    }

    private OnceEditPhotoActivity openPhotoPage(OnceEditItemActivity item) throws Exception {
        // The photo menu item only queues the photo page's intent, so the page is built from it
        // separately.
        shadowOf(item).clickMenuItem(R.id.menu_photo_action);
        Intent intent = shadowOf(item).getNextStartedActivity();
        assertEquals(OnceEditPhotoActivity.class.getName(), intent.getComponent().getClassName());
        final OnceEditPhotoActivity page = Robolectric.buildActivity(OnceEditPhotoActivity.class, intent).setup().get();
        final ListView photos = (ListView) page.findViewById(R.id.photo_list_view);
        // The photo adapter is set after the storage scan, which may not be done when setup
        // returns, so this waits for it.
        waitFor(() -> photos.getAdapter() != null);
        return page;
    }

    /**
     * Popups are tracked on the shadow application; the latest is whichever folder list or kind
     * list was just opened.
     */
    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Picks the DCIM/Camera folder, selects both photos with a kind, confirms, and saves the report. */
    private OnceEditItemActivity pickAndSave() throws Exception {
        OnceEditItemActivity item = openDraft();
        OnceEditPhotoActivity page = openPhotoPage(item);
        ListView photos = (ListView) page.findViewById(R.id.photo_list_view);
        assertEquals(3, photos.getAdapter().getCount()); // the fullest folder, Pictures/x, first

        // Clicking the folder bar opens the folder list as a popup.
        page.findViewById(R.id.id_bottom_relative_layout).performClick();
        ListView dirs = (ListView) latestPopup().getContentView().findViewById(R.id.id_list_dir);
        // The DCIM/Camera row is found by comparing paths rather than by assuming a row order.
        int row = 0;
        while (!((com.talbelix.disaster.mobile.model.bean.ImageFloder) dirs.getAdapter().getItem(row)).getDir()
                .equals(camera.getAbsolutePath())) {
            row++;
        }
        dirs.performItemClick(null, row, row);
        assertEquals(2, photos.getAdapter().getCount());

        // Clicking an image selects it and opens the kind list; row 1 is picked for both, which
        // the upload test expects back as each photo's title.
        for (int i = 0; i < 2; i++) {
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.id_item_image).performClick();
            ListView kinds = (ListView) latestPopup().getContentView().findViewById(R.id.id_photo_kind_list_view);
            kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        }
        shadowOf(page).clickMenuItem(R.id.menu_confirm_action);
        // Confirming finishes the photo page with the selection kept.
        assertTrue(page.isFinishing());

        // Saving the report is what queues SendPhotoService.
        shadowOf(item).clickMenuItem(R.id.menu_save_action);
        return item;
    }

    /**
     * Returns the first queued start of the given service, or null when none is left; starts of
     * other services passed over on the way are dropped from the queue.
     */
    private Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pickedPhotosAreUploadedWithTheSavedReport() throws Exception {
        final OnceEditItemActivity item = pickAndSave();
        // Saving finishes the item activity, possibly after background work, so this waits rather
        // than asserting at once.
        waitFor(item::isFinishing);
        Intent send = startedService(SendPhotoService.class);
        assertNotNull(send);
        Robolectric.buildService(SendPhotoService.class, send).create().startCommand(0, 1);

        // Both records must exist and hold content, since a photo record can appear before its
        // bytes arrive.
        waitFor(() -> server.getPhotos().size() == 2 && server.getPhotos().get(0).bytes != null
                && server.getPhotos().get(1).bytes != null);
        for (DisasterServer.Photo p : server.getPhotos()) {
            assertEquals("r-10", p.reportId);
            assertEquals("房屋倒损", p.title);
            // Each stored name is one of the two camera files.
            assertTrue(p.clientFileName, p.clientFileName.matches("IMG_[12]\\.png"));
        }
    }

    @Test
    public void aFailedUploadIsKeptAndResentAtTheNextStart() throws Exception {
        // This must be taken before pickAndSave, because startedService drops any intent it passes
        // over while looking for another service.
        Intent resend = startedService(SendHistortyPhotoService.class); // queued by the app's start
        assertNotNull(resend);
        final OnceEditItemActivity item = pickAndSave();
        waitFor(item::isFinishing);
        Intent send = startedService(SendPhotoService.class);

        System.setProperty("http.proxyPort", "1"); // the server does not answer
        try {
            Robolectric.buildService(SendPhotoService.class, send).create().startCommand(0, 1);
            // The failed upload is kept as one row in the local photo table.
            waitFor(() -> new PhotoInfoDao(app).getPhotoInfos().size() == 1);
        } finally {
            TestHost.server();
        }

        // Running the resend service empties the table, and the server then holds both photos for
        // r-10 with content.
        Robolectric.buildService(SendHistortyPhotoService.class, resend).create().startCommand(0, 1);
        waitFor(() -> new PhotoInfoDao(app).getPhotoInfos().isEmpty());
        int stored = 0;
        for (DisasterServer.Photo p : server.getPhotos()) {
            stored += p.bytes != null && p.reportId.equals("r-10") ? 1 : 0;
        }
        assertEquals(2, stored);
    }

    @Test
    public void theCameraCapturesIntoDcimCameraAndThePhotoIsPreselected() throws Exception {
        OnceEditPhotoActivity page = openPhotoPage(openDraft());
        shadowOf(page).clickMenuItem(R.id.menu_initial_camera_action);
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture is started for result with request code 901, the same code the recreate test
        // passes back by hand.
        assertEquals(901, capture.requestCode);
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The target path also travels in the "Dmts_Image_File_Name" extra, which the test uses to
        // write the file the camera would have made.
        File shot = new File(capture.intent.getStringExtra("Dmts_Image_File_Name"));
        assertTrue(shot.getParent(), shot.getParent().endsWith("/DCIM/Camera"));
        // The file name follows IMG_ plus 8 digits, an underscore and 6 more digits, with a .jpg
        // ending.
        assertTrue(shot.getName(), shot.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        image(shot.getParentFile(), shot.getName());
        // The result comes with null data, so the page uses the path it kept, and the new photo
        // becomes the only selected one.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("[" + shot.getPath() + "]", PhotoListAdapter.mSelectedImage.toString());
    }

    @Test
    public void withoutStorageTheFolderBarWaitsAndAPhotoTakenAcrossARecreateTakesAKind() throws Exception {
        OnceEditItemActivity item = openDraft();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED); // so no scan runs
        shadowOf(item).clickMenuItem(R.id.menu_photo_action);
        ActivityController<OnceEditPhotoActivity> controller =
                Robolectric.buildActivity(OnceEditPhotoActivity.class, shadowOf(item).getNextStartedActivity()).setup();
        // Clicking the folder bar before any folder list exists must not fail.
        controller.get().findViewById(R.id.id_bottom_relative_layout).performClick(); // no folder list yet
        shadowOf(controller.get()).clickMenuItem(R.id.menu_initial_camera_action);
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        File shot = new File(capture.intent.getStringExtra("Dmts_Image_File_Name"));
        image(shot.getParentFile(), shot.getName());

        // The result is delivered to the new instance, which must still know the capture path to
        // list and select the photo.
        OnceEditPhotoActivity page = controller.recreate().get(); // the system recreated the page meanwhile
        shadowOf(page).callOnActivityResult(901, Activity.RESULT_OK, null);
        ListView photos = (ListView) page.findViewById(R.id.photo_list_view);
        // No scan ran, so the captured photo is the only one listed.
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals("[" + shot.getPath() + "]", PhotoListAdapter.mSelectedImage.toString());
        View photo = photos.getAdapter().getView(0, null, photos).findViewById(R.id.id_item_image);
        photo.performClick(); // unselect
        photo.performClick(); // select again: the kind list opens
        ListView kinds = (ListView) latestPopup().getContentView().findViewById(R.id.id_photo_kind_list_view);
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        // Picking kind row 1 sets the photo theme of the first photo item.
        assertEquals("房屋倒损", PhotoListAdapter.mPhotoItems.get(0).getPhotoTheme());
    }
}
