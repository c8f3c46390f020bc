package com.talmera.drawtool;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.drawtool.handlers.LinkOpenClickListener;
import app.drawtool.handlers.MainActivityCallback;
import app.ui.binding.FooterBinding;
import app.ui.binding.ListLayoutBinding;
import app.ui.binding.SyncServiceProvider;
import config.LinkItem;

import static views.ViewFinder.requireChildById;

/**
 * The start: the files the app saved under DCIM/app name, folder by folder, and the way to every
 * other screen. A long press starts selection mode in both lists.
 */
public class MainActivity extends AppCompatActivity {
    public ListLayoutBinding binding;
    public FooterBinding footerBinding;
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    /** The app's folder. */
    public FileAdapter adapter;
    /** The folder opened from it. */
    public FileAdapter secondAdapter;
    public String openFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        binding = new ListLayoutBinding((RelativeLayout) root, requireChildById(root, R.id.appBar),
                requireChildById(root, R.id.titleText), requireChildById(root, R.id.collapsingToolbar),
                requireChildById(root, R.id.selectionText), requireChildById(root, R.id.topToolbar),
                requireChildById(root, R.id.fab), requireChildById(root, R.id.emptyText),
                requireChildById(root, R.id.listView));
        footerBinding = new FooterBinding(requireChildById(root, R.id.footerView), requireChildById(root, R.id.doneButton));
        setContentView(root);

        adapter = new FileAdapter(this);
        secondAdapter = new FileAdapter(this);
        binding.listView.setEmptyView(binding.emptyText);
        binding.listView.setAdapter(adapter);
        footerBinding.footerView.setScaleY(0f);
        footerBinding.doneButton.setOnClickListener(v -> leaveSelection());
        root.findViewById(R.id.fab).setOnClickListener(v -> startActivity(new Intent(this, RecordingActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.files = listFiles(rootFolder());
        adapter.notifyDataSetChanged();
        if (openFolder != null) openFile(openFolder, false);
    }

    public File rootFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getString(R.string.app_name));
    }

    static File[] listFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    /** Lists a folder in the second list; show puts that list on the screen. */
    public void openFile(String path, boolean show) {
        openFolder = path;
        secondAdapter.files = listFiles(new File(path));
        secondAdapter.notifyDataSetChanged();
        if (show) {
            binding.listView.setAdapter(secondAdapter);
            binding.titleText.setText(new File(path).getName());
        }
    }

    /** Ends selection mode in both lists and clears the selection. */
    public void leaveSelection() {
        adapter.selectionMode = false;
        secondAdapter.selectionMode = false;
        selectedPaths.clear();
        adapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        footerBinding.footerView.animate().scaleY(0f);
        binding.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (adapter.selectionMode) {
            leaveSelection();
        } else if (openFolder != null) {
            openFolder = null;
            binding.listView.setAdapter(adapter);
            binding.titleText.setText(R.string.saved_files);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.whiteboard) {
            startActivity(new Intent(this, RecordingActivity.class));
        } else if (id == R.id.presentation) {
            startActivity(new Intent(this, PresentationActivity.class));
        } else if (id == R.id.record_pdf) {
            startActivity(new Intent(this, PdfActivity.class));
        } else if (id == R.id.web) {
            showWebDialog();
        } else if (id == R.id.view_pdf) {
            startActivity(new Intent(this, ViewPdfActivity.class));
        } else if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.link) {
            showLinkDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Asks for the address of the page to record over. */
    public void showWebDialog() {
        EditText address = new EditText(this);
        address.setText("https://");
        new AlertDialog.Builder(this).setTitle(R.string.web).setView(address)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(
                        new Intent(this, WebActivity.class).setData(Uri.parse(address.getText().toString()))))
                .show();
    }

    /** Offers the app's page from the shipped links; opening it closes the app. */
    public void showLinkDialog() {
        LinkItem links;
        try (InputStream in = getAssets().open("links.properties")) {
            links = LinkItem.load(in);
        } catch (IOException e) {
            links = new LinkItem("", null);
        }
        new AlertDialog.Builder(this).setTitle(R.string.link).setMessage(R.string.link_message)
                .setPositiveButton(android.R.string.ok, new LinkOpenClickListener(new MainActivityCallback(this), links))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The rows of one folder; each row's tap goes to the listener of its file's kind. */
    public static class FileAdapter extends BaseAdapter {
        public final MainActivity mainActivity;
        public File[] files = new File[0];
        public boolean selectionMode = false;

        public FileAdapter(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : mainActivity.getLayoutInflater().inflate(R.layout.file_row, parent, false);
            SyncServiceProvider holder = new SyncServiceProvider((RelativeLayout) view,
                    requireChildById(view, R.id.checkBox), requireChildById(view, R.id.rowLayout),
                    requireChildById(view, R.id.icon), requireChildById(view, R.id.row),
                    requireChildById(view, R.id.title), requireChildById(view, R.id.subtitle));
            File file = files[position];
            String kind = kindOf(file);
            ((TextView) holder.cacheProviderOrTitle).setText(file.getName());
            ((TextView) holder.clockProviderOrSubtitle).setText(kind);
            ((ImageView) holder.tokenStoreProviderOrIcon).setImageResource(iconOf(kind));
            boolean selected = mainActivity.selectedPaths.contains(file.getAbsolutePath());
            CheckBox checkBox = (CheckBox) holder.loggerProviderOrCheckBox;
            checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selected);
            checkBox.setOnClickListener(new CheckToggleClickListener(this, holder));
            RelativeLayout layout = (RelativeLayout) holder.settingsProviderOrLayout;
            layout.setBackgroundColor(selected ? Color.parseColor("#401F7A6E") : Color.TRANSPARENT);
            layout.setOnLongClickListener(new ItemLongClickListener(this));
            switch (kind) {
                case "Folder":
                    layout.setOnClickListener(new FileOpenClickListener(this, holder, position));
                    break;
                case "Lecture":
                    layout.setOnClickListener(new LectureClickListener(this, holder, position));
                    break;
                case "PDF":
                    layout.setOnClickListener(new PdfClickListener(this, holder, position));
                    break;
                case "Image":
                    layout.setOnClickListener(new ImageViewClickListener(this, holder, position));
                    break;
                default:
                    layout.setOnClickListener(new AnyFileClickListener(this, holder, position));
            }
            return view;
        }

        static String kindOf(File file) {
            if (file.isDirectory()) return "Folder";
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.matches(".*\\.(mp4|3gp|webm|mkv)")) return "Lecture";
            if (name.endsWith(".pdf")) return "PDF";
            if (name.matches(".*\\.(jpg|jpeg|png|webp|gif|bmp)")) return "Image";
            return "File";
        }

        static int iconOf(String kind) {
            switch (kind) {
                case "Folder":
                    return R.drawable.ic_folder;
                case "Lecture":
                    return R.drawable.ic_lecture;
                case "PDF":
                    return R.drawable.ic_pdf;
                case "Image":
                    return R.drawable.ic_image;
                default:
                    return R.drawable.ic_file;
            }
        }
    }
}
