/*
 * Drives PhotoEditorActivity under Robolectric with a 30 x 30 photo of grey bands. It checks
 * manual erase strokes, the eraser width slider, the tap-driven magic erase, undo and redo, the
 * Next and Back buttons, ads that serve nothing, and cleanup on destroy. openEditor puts the photo
 * in MainActivity.photoBitmap before building the activity, because an editor set up without it
 * goes straight back to MainActivity. The tests read their results by drawing a view into a fresh
 * bitmap with shot and sampling its pixels.
 */
package com.talberel.autobackgrounderager.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talberel.autobackgrounderager.free.gesturedraw.SandboxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/**
 * Jobs 3 to 7, 9 and 10 through PhotoEditorActivity. The screen is 320 px wide, so the photo is
 * scaled to 320 x 320 and touch coordinates are bitmap coordinates; it is tall enough for the
 * editor area to show the whole photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class EditorTest {
    // Three grey bands of rows 0-106, 107-213 and 214-319 once scaled, each in its own
    // 16-level band of the magic erase; DIM fills x 214-319 of the first rows.
    private static final int DARK = Color.rgb(32, 32, 32);
    private static final int DIM = Color.rgb(100, 100, 100);
    private static final int MID = Color.rgb(128, 128, 128);
    private static final int LIGHT = Color.rgb(240, 240, 240);

    /**
     * Kept so a test can drive the later lifecycle steps of the editor that openEditor built.
     */
    private ActivityController<PhotoEditorActivity> controller;

    private PhotoEditorActivity openEditor() {
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 30; x++) {
                // Rows 0-9 are DARK for x 0-19 and DIM for x 20-29, rows 10-19 are MID and rows
                // 20-29 LIGHT; at a scale of 320/30, row 10 lands near y 107 and column 20 near x
                // 214.
                photo.setPixel(x, y, y < 10 ? (x < 20 ? DARK : DIM) : y < 20 ? MID : LIGHT);
            }
        }
        // The editor reads the photo from this static field during setup, so it must be set before
        // the activity is built.
        MainActivity.photoBitmap = photo;
        controller = Robolectric.buildActivity(PhotoEditorActivity.class).setup();
        // Lets the ad stand-ins answer that they have no ad.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static void click(PhotoEditorActivity editor, int id) {
        editor.findViewById(id).performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times of 0 are enough here; obtain takes the event from a pool, so it is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke from x 50 to 250 at y 240, which erases at y 240 - 140 = 100. */
    private static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 50, 240);
        // The moves at x 100, 150, 200 and 250 give the path several segments between the down at
        // 50 and the up at 250.
        for (int x = 100; x <= 250; x += 50) {
            touch(view, MotionEvent.ACTION_MOVE, x, 240);
        }
        touch(view, MotionEvent.ACTION_UP, 250, 240);
    }

    private static Bitmap shot(View view) {
        // Drawing the view rather than reading its bitmap also captures anything painted over the
        // photo, such as the cursor ring.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void manualStrokeErasesAboveTheFingerAndUndoRedoStepThroughIt() {
        PhotoEditorActivity editor = openEditor();
        click(editor, R.id.btn_manual);
        stroke(editor.drawingView);

        Bitmap shown = shot(editor.drawingView);
        // Only the offset line at y 100 is cleared: the pixel under the finger at y 240 keeps
        // LIGHT, and row 40 keeps DARK.
        assertEquals(0, Color.alpha(shown.getPixel(100, 100)));
        assertEquals(LIGHT, shown.getPixel(100, 240));
        assertEquals(DARK, shown.getPixel(100, 40));
        // The cursor ring of radius 25 around the erase point where the finger stopped.
        int ring = shown.getPixel(275, 100);
        // The ring only has to be mostly red; the hex string becomes the failure message.
        assertTrue(Integer.toHexString(ring), Color.red(ring) > 200 && Color.green(ring) < 60);

        // Undo brings back the DARK band row that the stroke cleared, and redo clears it again.
        click(editor, R.id.btnUndo);
        assertEquals(DARK, shot(editor.drawingView).getPixel(100, 100));
        click(editor, R.id.btnRedo);
        assertEquals(0, Color.alpha(shot(editor.drawingView).getPixel(100, 100)));
    }

    @Test
    public void eraserSeekBarSetsTheWidthOfTheNextStroke() {
        PhotoEditorActivity editor = openEditor();
        click(editor, R.id.btn_manual);
        // Progress 90 gives width 100, so the stroke at y 100 reaches y 50 to 150.
        editor.eraserSeekBar.setProgress(90);
        stroke(editor.drawingView);

        Bitmap shown = shot(editor.drawingView);
        // y 140 is 40 from the stroke line, inside half of the width of 100; y 160 is 60 away, so
        // it keeps MID.
        assertEquals(0, Color.alpha(shown.getPixel(100, 140)));
        assertEquals(MID, shown.getPixel(100, 160));
    }

    @Test
    public void autoTapClearsTheTappedBandAndUndoRedoStepThroughIt() {
        PhotoEditorActivity editor = openEditor();
        // AsyncTask work then runs at once on the calling thread, so the magic erase completes
        // during the tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(editor, R.id.btn_auto);
        // A tap below the photo, inside the taller view, erases nothing.
        int below = editor.drawingView.getHeight() - 1;
        // The tap only lands outside the photo if the view reaches below its 320 rows; the message
        // shows the actual height.
        assertTrue(String.valueOf(below), below >= 320);
        touch(editor.drawingView, MotionEvent.ACTION_DOWN, 160, below);
        // No progress dialog means the tap started no erase.
        assertNull(ShadowDialog.getLatestDialog());
        touch(editor.drawingView, MotionEvent.ACTION_DOWN, 160, 160);
        // Runs the posted results, so the dialog is dismissed and the erased bitmap is shown.
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Bitmap shown = shot(editor.drawingView);
        // The whole MID band is cleared, from y 110 near its top to (10, 210) at its bottom left,
        // while the bands above and below keep their grey, so the erase stops at the band edges.
        assertEquals(0, Color.alpha(shown.getPixel(160, 110)));
        assertEquals(0, Color.alpha(shown.getPixel(10, 210)));
        assertEquals(DARK, shown.getPixel(160, 100));
        assertEquals(LIGHT, shown.getPixel(160, 220));

        click(editor, R.id.btnUndo);
        // Undo restores MID at the tap point, and redo removes it again.
        assertEquals(MID, shot(editor.drawingView).getPixel(160, 160));
        click(editor, R.id.btnRedo);
        assertEquals(0, Color.alpha(shot(editor.drawingView).getPixel(160, 160)));

        // Grey 100 lies in the inverted band 144-159.
        touch(editor.drawingView, MotionEvent.ACTION_DOWN, 300, 50);
        shadowOf(getMainLooper()).idle();
        shown = shot(editor.drawingView);
        // DIM at x 300 is cleared while DARK in the same rows stays, so the two greys count as
        // different bands even though they share rows 0-106.
        assertEquals(0, Color.alpha(shown.getPixel(300, 50)));
        assertEquals(DARK, shown.getPixel(160, 100));
    }

    @Test
    public void nextOpensPhotoEditorShowingTheCapture() {
        PhotoEditorActivity editor = openEditor();
        click(editor, R.id.btnNext);
        // Next stores the capture in a static field, sized like the editor layout it was taken
        // from.
        Bitmap capture = PhotoEditorActivity.savedBitmap;
        assertEquals(editor.editorLayout.getWidth(), capture.getWidth());
        assertEquals(editor.editorLayout.getHeight(), capture.getHeight());

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoEditor.class.getName(), next.getComponent().getClassName());
        // Builds the next activity from the recorded intent, as the system would.
        PhotoEditor photoEditor = Robolectric.buildActivity(PhotoEditor.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        // The first child of the content frame is the view the activity set as its content.
        View sandbox = ((ViewGroup) photoEditor.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(sandbox instanceof SandboxView);

        // The capture is drawn unscaled with its center at the view's center.
        Bitmap shown = shot(sandbox);
        // Halving each size with integer division gives the capture's top-left corner when it is
        // centred in the view.
        int left = sandbox.getWidth() / 2 - capture.getWidth() / 2;
        int top = sandbox.getHeight() / 2 - capture.getHeight() / 2;
        assertEquals(capture.getPixel(5, 5), shown.getPixel(left + 5, top + 5));
        assertEquals(capture.getPixel(160, 160), shown.getPixel(left + 160, top + 160));
    }

    @Test
    public void backOpensMainActivity() {
        PhotoEditorActivity editor = openEditor();
        click(editor, R.id.btnBack);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());

        // An editor without a photo to show goes back the same way.
        MainActivity.photoBitmap = null;
        // No looper idle is needed here, because the redirect already happens during setup.
        editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void adsThatServeNothingLeaveTheEditorOpen() {
        PhotoEditorActivity editor = openEditor();
        // Ten seconds of main-looper time let any delayed ad callbacks run; after them no activity
        // has started, no dialog has shown and the drawing view is still the layout's first child.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(editor.isFinishing());
        assertSame(editor.drawingView, editor.editorLayout.getChildAt(0));
    }

    @Test
    public void destroyDeletesTheTempImageAndTellsTheScanner() throws Exception {
        PhotoEditorActivity editor = openEditor();
        // An empty tmtImage.jpg in the files directory is what destroy is expected to remove.
        File temp = new File(editor.getFilesDir(), "tmtImage.jpg");
        assertTrue(temp.createNewFile());
        // Drives the editor through pause and stop to destroy, as the system would.
        controller.pause().stop().destroy();
        assertFalse(temp.exists());
        // The scanner shadow records each path it is asked to scan, and the deleted file's path
        // must be among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(temp.getAbsolutePath()));
    }
}
