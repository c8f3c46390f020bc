/*
 * Robolectric tests for the main screen, which lists the DrawTool folder in DCIM. They check the
 * list's kinds and empty text, what each row opens, long-press selection, the menu routes to every
 * other screen, and the link dialog. Rows are found by title among the list's laid-out children
 * after idling the looper, so updates the screen has posted are in place before a row is read. The
 * 800 dp screen height gives the list room to lay out the rows a test creates.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.folder;
import static com.talmera.drawtool.Host.next;
import static com.talmera.drawtool.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainActivityTest {

    /**
     * Searches only the rows the list currently has as child views. It matches the title text
     * exactly and fails with the name that is missing.
     */
    private static View row(MainActivity main, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < main.binding.listView.getChildCount(); i++) {
            View row = main.binding.listView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String kind(View row) {
        return ((TextView) row.findViewById(R.id.subtitle)).getText().toString();
    }

    /**
     * Puts talk.mp4 in a Lectures folder, with a PDF, a PNG and a text file beside that folder,
     * all before the main screen starts.
     */
    private static MainActivity withFiles() throws Exception {
        new File(folder("Lectures"), "talk.mp4").createNewFile();
        new File(folder(""), "notes.pdf").createNewFile();
        new File(folder(""), "board.png").createNewFile();
        new File(folder(""), "data.txt").createNewFile();
        return start(MainActivity.class);
    }

    @Test
    public void listsTheSavedFilesWithTheirKindAndShowsTheEmptyText() throws Exception {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // No file exists yet, so the empty text shows.
        assertEquals(View.VISIBLE, main.binding.emptyText.getVisibility());

        folder("Lectures");
        new File(folder(""), "notes.pdf").createNewFile();
        // Files made after start appear only once the screen pauses and resumes, so the test
        // cycles it.
        controller.pause().resume();
        assertEquals(View.GONE, main.binding.emptyText.getVisibility());
        assertEquals("Folder", kind(row(main, "Lectures")));
        assertEquals("PDF", kind(row(main, "notes.pdf")));

        // Opening a folder shows its name as the title; Lectures is empty here, so the empty text
        // returns.
        row(main, "Lectures").findViewById(R.id.rowLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lectures", main.binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, main.binding.emptyText.getVisibility());
    }

    @Test
    public void eachRowOpensItsScreenOrAnOutsideViewer() throws Exception {
        // As on a device, DCIM lies inside external storage, which the file provider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getParentFile().toPath());
        MainActivity main = withFiles();
        // A PDF opens the in-app viewer, with its absolute path in the pdf extra.
        row(main, "notes.pdf").findViewById(R.id.rowLayout).performClick();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(new File(folder(""), "notes.pdf").getAbsolutePath(), pdf.getStringExtra("pdf"));

        row(main, "board.png").findViewById(R.id.rowLayout).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("image/*", image.getType());
        // Other files go to an outside viewer through a content URI with a read grant; opening a
        // stream shows that the URI resolves to the file.
        assertEquals("content", image.getData().getScheme());
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        app().getContentResolver().openInputStream(image.getData()).close();

        row(main, "data.txt").findViewById(R.id.rowLayout).performClick();
        Intent file = shadowOf(main).getNextStartedActivity();
        assertEquals("*/*", file.getType());
        app().getContentResolver().openInputStream(file.getData()).close();
        // From here, a start that no activity can handle fails, so the next two taps check that
        // the screen stays open when there is no outside viewer.
        shadowOf(app()).checkActivities(true);
        row(main, "data.txt").findViewById(R.id.rowLayout).performClick();
        row(main, "board.png").findViewById(R.id.rowLayout).performClick();
        assertFalse(main.isFinishing());

        row(main, "Lectures").findViewById(R.id.rowLayout).performClick();
        // Inside Lectures, a video opens the lecture screen, with its path in the uri extra.
        row(main, "talk.mp4").findViewById(R.id.rowLayout).performClick();
        Intent lecture = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewLectureActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(new File(folder("Lectures"), "talk.mp4").getAbsolutePath(), lecture.getStringExtra("uri"));
    }

    @Test
    public void longPressStartsSelectionAndTapsSelectAndDeselectRows() throws Exception {
        MainActivity main = withFiles();
        View pdf = row(main, "notes.pdf").findViewById(R.id.rowLayout);
        // A long press starts selection mode. After it and the tap that follows, notes.pdf ends up
        // selected, checked and tinted, with the footer fully shown.
        pdf.performLongClick();
        pdf.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.secondAdapter.selectionMode);
        assertEquals(View.VISIBLE, main.binding.contentLayout.getVisibility());
        assertEquals(1f, main.footerBinding.footerView.getScaleY(), 0f);
        String path = new File(folder(""), "notes.pdf").getAbsolutePath();
        assertTrue(main.selectedPaths.contains(path));
        View selected = row(main, "notes.pdf");
        assertTrue(((CheckBox) selected.findViewById(R.id.checkBox)).isChecked());
        assertEquals(Color.parseColor("#401F7A6E"), ((ColorDrawable) selected.findViewById(R.id.rowLayout).getBackground()).getColor());
        // Selecting a row opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clicking the checkbox itself leaves the row selected.
        selected.findViewById(R.id.checkBox).performClick();
        assertTrue(main.selectedPaths.contains(path));
        assertTrue(((CheckBox) selected.findViewById(R.id.checkBox)).isChecked());

        // A tap on the row in selection mode deselects it.
        row(main, "notes.pdf").findViewById(R.id.rowLayout).performClick();
        assertFalse(main.selectedPaths.contains(path));
        assertFalse(((CheckBox) row(main, "notes.pdf").findViewById(R.id.checkBox)).isChecked());

        row(main, "data.txt").findViewById(R.id.rowLayout).performClick();
        // Done clears every selection, ends selection mode and hides the checkboxes again.
        main.footerBinding.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.selectedPaths.isEmpty());
        assertFalse(main.adapter.selectionMode);
        assertEquals(View.GONE, row(main, "data.txt").findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void everyOtherScreenIsReachedFromTheMainScreen() {
        // Pairs each menu item id with the screen it must start.
        Object[][] items = {{R.id.whiteboard, RecordingActivity.class}, {R.id.presentation, PresentationActivity.class},
                {R.id.record_pdf, PdfActivity.class}, {R.id.view_pdf, ViewPdfActivity.class},
                {R.id.settings, SettingsActivity.class}, {R.id.help, HelpActivity.class}};
        MainActivity main = start(MainActivity.class);
        for (Object[] item : items) {
            shadowOf(main).clickMenuItem((Integer) item[0]);
            // Each start is taken off the queue, so every round reads the start its own click
            // caused.
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.fab).performClick();
        assertEquals(RecordingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.web);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The address field is the first EditText in the dialog's view tree.
        EditText address = find(dialog.getWindow().getDecorView());
        address.setText("http://127.0.0.1:8080/page.html");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebActivity web = next(main, WebActivity.class);
        // The typed address arrives as the first URL the web screen holds.
        assertEquals("http://127.0.0.1:8080/page.html", web.urls.get(0));
    }

    /**
     * Searches depth first in child order and returns null when the tree holds no EditText.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkDialogOpensTheShippedLinkAndClosesAlsoWhenItCannotBeOpened() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.link);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the link dialog starts a view intent for the shipped store link and finishes
        // the main screen.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("market://details?id=com.talmera.drawtool"), link.getData());
        assertTrue(main.isFinishing());

        // Now no activity can take the link, yet the screen still finishes after confirming.
        shadowOf(app()).checkActivities(true);
        MainActivity again = start(MainActivity.class);
        shadowOf(again).clickMenuItem(R.id.link);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
