package com.talbelix.disaster.mobile.province.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.bean.ImageFloder;
import com.talbelix.disaster.mobile.model.bean.ImageInfo;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.win.ImageDirPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 12: the photo page finds the photo folders, lists one, names camera files and switches folders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoListHandlerTest {

    private final List<Integer> received = new ArrayList<Integer>();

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

    private static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void scanPicksTheFullestFolderAndListsOnlyImages() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        touch(camera, "a.jpg");
        touch(camera, "b.JPEG");
        touch(camera, "notes.txt");
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shots");
        touch(shots, "c.png");
        touch(new File(shots.getParentFile(), ".thumbnails"), "hidden.jpg");

        PhotoListHandler handler = new PhotoListHandler(activity);
        ImageInfo info = new ImageInfo();
        handler.getImages(info);
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[904]", received.toString());
        assertEquals(2, info.getImageFloders().size());
        assertEquals(camera.getAbsolutePath(), info.getImgDir().getAbsolutePath());
        assertEquals(2, info.getTotalCount());
        assertEquals(2, handler.filterDirImages(camera).size());

        File shot = handler.getOutputMediaFile(902);
        // the camera folder is fixed at the first use of Constants, in an earlier test's storage dir
        assertTrue(shot.getParent(), shot.getParent().endsWith("/DCIM/Camera"));
        assertTrue(shot.getName(), shot.getName().matches("IMG_.+\\.jpg"));
        assertNull(handler.getOutputMediaFile(903));

        // the folder list shows both folders; tapping a row hands its folder to the page
        Application app = RuntimeEnvironment.getApplication();
        View content = LayoutInflater.from(app).inflate(R.layout.list_dir, null);
        ImageDirPopupWindow window = new ImageDirPopupWindow(400, 600, info.getImageFloders(), content);
        final ImageFloder[] chosen = new ImageFloder[1];
        window.setOnImageDirSelected(new ImageDirPopupWindow.OnImageDirSelected() {
            @Override
            public void selected(ImageFloder floder) {
                chosen[0] = floder;
            }
        });
        ListView list = (ListView) content.findViewById(R.id.id_list_dir);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertSame(info.getImageFloders().get(1), chosen[0]);
    }
}
