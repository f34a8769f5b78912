/*
 * Tests PhotoListHandler's folder scan against files created in Robolectric's external storage.
 * The files are JPEG and PNG images in two folders, a text file, and an image inside a hidden
 * .thumbnails folder. The handler reports back through the anonymous SuperActivity's handler,
 * which records each message's what code. The test then reads the results gathered into the
 * ImageInfo.
 */
package com.talbelix.disaster.mobile.province.handler;

import static com.talbelix.disaster.host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;
import android.os.Message;

import com.talbelix.disaster.mobile.model.bean.ImageInfo;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The photo scan keeps image files outside hidden folders and picks the fullest folder (PhotoJobTest drives the page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoListHandlerTest {

    /**
     * The message codes the handler receives, in arrival order.
     */
    private final List<Integer> received = new ArrayList<Integer>();

    /**
     * A bare SuperActivity whose getHandler returns a handler that only records codes, so no real
     * page is needed.
     */
    private final SuperActivity activity = new SuperActivity() {
        final AbSuperHandler<Object> handler = new AbSuperHandler<Object>(this) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };

        @Override
        public AbSuperHandler<?> getHandler() {
            return handler;
        }
    };

    /**
     * Makes the folder if needed and an empty file in it; the scan only looks at names.
     */
    private static void touch(File dir, String name) throws Exception {
        dir.mkdirs();
        new File(dir, name).createNewFile();
    }

    @Test
    public void scanPicksTheFullestFolderAndListsOnlyImages() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        touch(camera, "a.jpg");
        // The upper-case JPEG extension still counts as an image, while notes.txt does not.
        touch(camera, "b.JPEG");
        touch(camera, "notes.txt");
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shots");
        touch(shots, "c.png");
        // .thumbnails sits beside shots under the pictures folder, so its image is left out only
        // because the folder is hidden.
        touch(new File(shots.getParentFile(), ".thumbnails"), "hidden.jpg");

        PhotoListHandler handler = new PhotoListHandler(activity);
        ImageInfo info = new ImageInfo();
        // getImages reports by message rather than by return value, hence the wait on received.
        handler.getImages(info);
        waitFor(() -> !received.isEmpty());

        // Exactly one message arrives, with code 904.
        assertEquals("[904]", received.toString());
        assertEquals(2, info.getImageFloders().size());
        // Camera holds two images and shots one, so camera is picked. getTotalCount is 2 here, not
        // the 3 visible images across both folders.
        assertEquals(camera.getAbsolutePath(), info.getImgDir().getAbsolutePath());
        assertEquals(2, info.getTotalCount());
        assertEquals(2, handler.filterDirImages(camera).size());

        // In this setup, asking for an output file with code 903 gives null.
        assertNull(handler.getOutputMediaFile(903));
    }
}
