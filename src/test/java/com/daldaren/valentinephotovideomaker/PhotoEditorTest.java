/*
 * Runs MRYTCH_PhotoEditorActivity under Robolectric with native graphics, so bitmaps are really
 * drawn and encoded. Before each test the editor is opened on a 400×300 yellow JPEG in the app
 * cache, with the input path in "mpath" and the target file in "output". The helpers add a sticker
 * or text by running the child activity themselves and handing its result back to the editor. They
 * also replay finger drags on flImgEditor. The saved JPEG is checked by counting pixels whose
 * channels fall in set ranges.
 */
package com.daldaren.valentinephotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.mrytch.stickerView.MRYTCH_StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * Kept beside the activity so the screen-lock test can drive the same instance through its
     * lifecycle.
     */
    private ActivityController<MRYTCH_PhotoEditorActivity> controller;
    private MRYTCH_PhotoEditorActivity editor;
    private File output;

    /** Writes a yellow JPEG photo of the given size. */
    static File photo(File file, int width, int height) throws IOException {
        // The result of mkdirs is ignored, since it is false when the cache folder already exists.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so the yellow is not exact; that is why count takes ranges such as
            // 200–255 red and green with 0–90 blue.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Before
    public void openEditor() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        output = new File(dir, "out.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRYTCH_PhotoEditorActivity.class)
                .putExtra("mpath", photo(new File(dir, "in.jpg"), 400, 300).getPath())
                .putExtra("output", output.getPath());
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out before any test touches them.
        controller = Robolectric.buildActivity(MRYTCH_PhotoEditorActivity.class, intent).setup();
        editor = controller.get();
        MainActivityTest.answerConsent();
    }

    /**
     * Presses at the first point, drags through the others and lifts. Points are on the photo,
     * which the sticker views cover, centred in flIImgEditor.
     */
    private void touch(float... points) {
        long now = SystemClock.uptimeMillis();
        // Only y is shifted, so x values go through as frame coordinates; in a 400 px high frame
        // the 240 px photo starts at top = (400 − 240) / 2 = 80.
        int top = (editor.flImgEditor.getHeight() - editor.bitmap.getHeight()) / 2;
        // The loop runs one step past the last pair: for (160, 120, 190, 130), i = 0 gives DOWN at
        // (160, 120), i = 2 gives MOVE at (190, 130), and i = 4 gives UP.
        for (int i = 0; i <= points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Clamps the index so that UP reuses the last point; a single pair gives DOWN then UP
            // at the same place, which is a tap. An odd count of values would read past the array.
            int at = Math.min(i, points.length - 2);
            // Sent to the frame rather than to a sticker, so the frame's own hit testing picks
            // which child gets the touch.
            editor.flImgEditor.dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, points[at], points[at + 1] + top, 0));
        }
    }

    private int lastChild() {
        // The last child is drawn on top, and a newly added view goes last; an empty frame gives
        // −1.
        return editor.flImgEditor.getChildCount() - 1;
    }

    private void addSticker() {
        editor.iv_sticker.performClick();
        // Takes the intent that the click passed to startActivityForResult, so the grid is built
        // with exactly those extras.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        MRYTCH_CollageStickerGridActivity grid =
                Robolectric.buildActivity(MRYTCH_CollageStickerGridActivity.class, pick).setup().get();
        GridView stickers = grid.findViewById(R.id.grid);
        assertEquals(2, stickers.getCount());
        // Picks position 1 (id 1) of the two stickers; the clicked view can be null because the
        // grid's listener is given it only as an argument.
        stickers.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertTrue(grid.isFinishing());
        // The result goes back with null data, unlike addText, which passes on the child's own
        // result intent.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        // Runs work the editor posted to the main looper while handling the result, so the new
        // view is in the frame before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addText(String words) {
        editor.iv_text.performClick();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        MRYTCH_AddText addText = Robolectric.buildActivity(MRYTCH_AddText.class, open).setup().get();
        // AddText shows its dialog during setup, so the latest dialog is the one where the words
        // are typed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textname)).setText(words);
        dialog.findViewById(R.id.txtok).performClick();
        addText.btndone.performClick();
        // Passes on whatever code and intent AddText set when btndone finished it.
        shadowOf(editor).receiveResult(open, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each channel bound is inclusive and alpha is ignored; every pixel is read, so a 320×240
     * image takes 76,800 getPixel calls.
     */
    private static int count(Bitmap image, int r0, int r1, int g0, int g1, int b0, int b1) {
        int found = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int c = image.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                if (r >= r0 && r <= r1 && g >= g0 && g <= g1 && b >= b0 && b <= b1) {
                    found++;
                }
            }
        }
        return found;
    }

    @Test
    public void stickersAreMovedScaledTurnedAndDeleted() {
        Bitmap photo = ((BitmapDrawable) editor.ivImgPhoto.getDrawable()).getBitmap();
        // 400×300 shown as 320×240 keeps the 4:3 ratio at a scale of 0.8.
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());

        // The 120 px sticker is centred on the photo, from (100, 60) to (220, 180).
        addSticker();
        MRYTCH_StickerView sticker = (MRYTCH_StickerView) editor.flImgEditor.getChildAt(lastChild());
        touch(160, 120, 190, 130);
        // Moved by (30, 10), its centre is (190, 130). The turn handle at (250, 190) is dragged to
        // centre + 1.5 * (-60, 60): a quarter turn, half as large again.
        touch(250, 190, 100, 220);
        // So the delete handle, first at centre + (-60, -60), stands at centre + 1.5 * (60, -60).
        touch(250, 70);
        // (250, 70) is centre + (60, −60): where the delete handle would be after the quarter turn
        // without the growth. Tapping there leaves the sticker as the top child.
        assertEquals(sticker, editor.flImgEditor.getChildAt(lastChild()));
        // 190 + 1.5 × 60 = 280 and 130 − 1.5 × 60 = 40, so this tap lands on the delete handle and
        // takes the sticker out of the frame.
        touch(280, 40);
        assertEquals(-1, editor.flImgEditor.indexOfChild(sticker));
    }

    @Test
    public void photoWithStickerAndTextIsSaved() {
        addSticker();
        MRYTCH_StickerView sticker = (MRYTCH_StickerView) editor.flImgEditor.getChildAt(lastChild());
        addText("Love you");
        assertEquals(3, editor.flImgEditor.getChildCount());
        // The photo sticker, touched above the text, comes on top without stopping the app.
        touch(160, 70);
        // A touch on the photo takes the handles off: its delete handle no longer deletes.
        touch(20, 20);
        touch(100, 60);
        // The sticker is still in the frame, so the tap at (100, 60), its first delete-handle
        // corner, removed nothing.
        assertEquals(sticker, editor.flImgEditor.getChildAt(1));

        editor.ivBtnNext.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("file://" + output.getPath(), shadowOf(editor).getResultIntent().getStringExtra("muri"));
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        // The bounds allow a few pixels of slack in width around the 320×240 shown photo.
        assertTrue(saved.getWidth() >= 310 && saved.getWidth() <= 320 && saved.getHeight() <= 240);
        int yellow = count(saved, 200, 255, 200, 255, 0, 90);
        int red = count(saved, 180, 255, 0, 110, 0, 110);
        int text = count(saved, 0, 70, 0, 70, 0, 70);
        int handle = count(saved, 0, 90, 180, 255, 0, 90);
        // The message lists all four counts, so a failure shows which range missed; the range
        // named handle must count nothing, since the handles were taken off before saving.
        assertTrue(yellow + " " + red + " " + text + " " + handle, yellow > 20000 && red > 5000 && text > 200 && handle == 0);
    }

    @Test
    public void stickerAndTextOpenWhileConsentIsAsked() {
        // Clearing the stored answer makes the next editor ask for consent again.
        RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", 0).edit().clear().commit();
        editor = Robolectric.buildActivity(MRYTCH_PhotoEditorActivity.class, editor.getIntent()).setup().get();
        // The stub keeps its dialog in a static field, which is how the test can see it is still
        // up.
        assertTrue(ConsentSDK.Builder.dialog.isShowing());
        editor.iv_sticker.performClick();
        assertEquals(MRYTCH_CollageStickerGridActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        editor.iv_text.performClick();
        assertEquals(MRYTCH_AddText.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unreadablePhotoAndUnwritableOutputAreReported() {
        // The "gone" folder is never created, so opening this path for writing fails.
        File nowhere = new File(output.getParentFile(), "gone/out.jpg");
        // The copied intent keeps the good input photo and changes only where the result goes.
        MRYTCH_PhotoEditorActivity unsaved = Robolectric.buildActivity(MRYTCH_PhotoEditorActivity.class,
                new Intent(editor.getIntent()).putExtra("output", nowhere.getPath())).setup().get();
        unsaved.ivBtnNext.performClick();
        // A failed save keeps the editor open rather than finishing with a result.
        assertFalse(unsaved.isFinishing());
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());

        MRYTCH_PhotoEditorActivity unread = Robolectric.buildActivity(MRYTCH_PhotoEditorActivity.class,
                new Intent(editor.getIntent()).putExtra("mpath", nowhere.getPath())).setup().get();
        // An unreadable input finishes the editor during setup itself.
        assertTrue(unread.isFinishing());
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenIsKeptOnOnlyWhileShown() {
        // The shared check needs the controller so it can move the activity through pause and
        // resume.
        MainActivityTest.lockIsHeldOnlyWhileShown(controller);
    }

    @Test
    public void backFinishesAndWritesNothing() {
        editor.ivBtnBack.performClick();
        assertTrue(editor.isFinishing());
        // Back must leave the output path untouched, not write a partial file.
        assertFalse(output.exists());
    }
}
