/*
 * Robolectric tests over real files in the emulated public folders, where PhotoEditorTest.photo
 * writes an image of the given size. Each test checks what the photo list and the My creation
 * screen find. The first test follows one photo from the list through the editor and back into My
 * creation.
 */
package com.daldaren.valentinephotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectTest {
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Test
    public void startListsThePhotosAndMyCreationShowsWhatWasSaved() throws Exception {
        File camera = PhotoEditorTest.photo(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera/a.jpg"), 1600, 1200);
        File picture = PhotoEditorTest.photo(new File(pictures, "b.JPEG"), 400, 300);
        // The .txt file must be skipped, while the other two must match despite an upper-case
        // extension and a subfolder.
        new File(pictures, "notes.txt").createNewFile();

        MRYTCH_ImageSelectActivity start = Robolectric.buildActivity(MRYTCH_ImageSelectActivity.class).setup().get();
        GridView grid = start.findViewById(R.id.grid);
        // Compared as sets because listFiles gives no fixed order.
        assertEquals(new HashSet<>(Arrays.asList(camera.getPath(), picture.getPath())), new HashSet<>(start.photos));
        assertEquals(View.GONE, start.findViewById(R.id.empty).getVisibility());
        int big = start.photos.indexOf(camera.getPath());
        // The child index equals the position here because the grid starts at position 0 and both
        // items are shown.
        ImageView thumbnail = (ImageView) grid.getChildAt(big);
        // 1600x1200 halves to 600 and then 300 but not to 150, so the sample size is 4 and the
        // width is 1600/4 = 400.
        assertEquals("decoded at a quarter", 400, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        grid.performItemClick(thumbnail, big, big);
        Intent edit = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(camera.getPath(), edit.getStringExtra("mpath"));
        File output = new File(edit.getStringExtra("output"));
        assertEquals(new File(pictures, start.getString(R.string.app_name)), output.getParentFile());
        assertTrue(output.getParentFile().isDirectory() && output.getName().endsWith(".jpg"));

        MRYTCH_PhotoEditorActivity editor = Robolectric.buildActivity(MRYTCH_PhotoEditorActivity.class, edit).setup().get();
        // The editor screen also brings up the consent dialog, so it is answered before Next is
        // pressed.
        MainActivityTest.answerConsent();
        editor.ivBtnNext.performClick();
        // The editor's answer is handed to the list screen by hand, and that screen must then
        // start My creation.
        shadowOf(start).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Intent opened = shadowOf(start).getNextStartedActivity();
        MRYTCH_VideoList creations = Robolectric.buildActivity(MRYTCH_VideoList.class, opened).setup().get();
        GridView saved = creations.findViewById(R.id.grid);
        assertEquals(1, saved.getCount());
        // Only the file the editor saved is in the creations folder, at the output path it was
        // given.
        assertEquals(output.getPath(), saved.getItemAtPosition(0));
    }

    @Test
    public void myCreationShowsTheNewestFirst() throws Exception {
        // Relies on R.string.app_name being this name, so that this is the folder creationsFolder
        // gives.
        File folder = new File(pictures, "Valentine Photo Video Maker");
        File recent = PhotoEditorTest.photo(new File(folder, "1.jpg"), 40, 30);
        File earlier = PhotoEditorTest.photo(new File(folder, "2.jpg"), 40, 30);
        // One minute older, so it must be listed second.
        earlier.setLastModified(recent.lastModified() - 60000);
        GridView saved = Robolectric.buildActivity(MRYTCH_VideoList.class).setup().get().findViewById(R.id.grid);
        assertEquals(recent.getPath(), saved.getItemAtPosition(0));
        assertEquals(earlier.getPath(), saved.getItemAtPosition(1));
    }

    @Test
    public void withNoPhotosBothScreensSaySo() {
        MRYTCH_ImageSelectActivity start = Robolectric.buildActivity(MRYTCH_ImageSelectActivity.class).setup().get();
        // setEmptyView hides the grid and shows the empty view while the adapter has no items.
        assertEquals(View.GONE, start.findViewById(R.id.grid).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.empty).getVisibility());
        MRYTCH_VideoList creations = Robolectric.buildActivity(MRYTCH_VideoList.class).setup().get();
        assertEquals(View.GONE, creations.findViewById(R.id.grid).getVisibility());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.empty).getVisibility());
    }
}
