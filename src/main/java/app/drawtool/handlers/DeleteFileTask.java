/*
 * Deletes one file, named relative to a directory, when run, logging either the delete result or
 * the absolute path that was not found.
 */
package app.drawtool.handlers;

import android.util.Log;

import com.talmera.drawtool.PresentationActivity;

import java.io.File;

public class DeleteFileTask implements Runnable {
    public final String fileName;
    public final File directory;

    public DeleteFileTask(PresentationActivity activity, String fileName, File directory) {
        this.fileName=fileName;
        this.directory=directory;
    }

    @Override
    public void run() {

        if(!fileName.isEmpty()) {
            File file = new File(directory,fileName);
            if (file.exists()){
                // delete() reports a failed removal by returning false rather than throwing, so
                // the log shows true or false.
                Log.w("TAG", "file deleted : " +file.delete());
            }else{
                Log.w("TAG", "file not exist : " +file.getAbsolutePath());
            }
        }
    }
}
