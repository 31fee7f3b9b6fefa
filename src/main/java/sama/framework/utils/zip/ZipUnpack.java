/*
 * Extracts a zip archive into a folder, either on a background thread behind a cancellable spinner
 * dialog (unpackZip) or on the calling thread (unpackZipNoneThread). Both paths stream each entry
 * into a file under outPath, skip any entry whose canonical path falls outside outPath, make
 * folders for directory entries, and stop after the current file once the shared cancel flag is
 * set. The threaded path first makes the output folder, then shows the dialog on the UI thread.
 * Extraction starts only from the dialog's show listener; when done it dismisses the dialog and
 * reports the extracted file count to the handler.
 */
package sama.framework.utils.zip;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sama.framework.app.AppViewer;

public class ZipUnpack {

    /**
     * Set by the dialog's cancel listener and read between entries; unpackZip clears it before
     * each run.
     */
    protected boolean cancel;
    /**
     * Dialog of the latest unpackZip call; the worker dismisses it when extraction ends or fails
     * with an IOException.
     */
    ProgressDialog progressBar = null;
    /**
     * Receives the file count after a threaded extraction finishes; may be null.
     */
    public ZipUnpackHandler handler;

    public ZipUnpack(ZipUnpackHandler handlers) {
        this.handler = handlers;
    }

    /**
     *
     * @param path : path to zip file
     * @param outPath : path to output files
     * @param message : message to show when file is unziping
     * @return always true; unpacking runs on a background thread
     */
    public boolean unpackZip(final String path, final String outPath, final String message) {
        // Makes every level of outPath first, so entries at the archive root have a folder to be
        // created in.
        initOut(outPath);
        cancel = false;
        // first create progresse bar object, set its style and show it; unpacking starts once it is shown
        AppViewer.getInstance().getActivePortlet().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    // A dialog left from an earlier call is closed before it is replaced.
                    if (progressBar != null) {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }
                    progressBar = new ProgressDialog(AppViewer.getInstance().getActivePortlet());
                    // Cancelling only raises the flag; the worker finishes the file it is writing
                    // and stops at the next check.
                    progressBar.setCancelable(true);
                    progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel = true;
                        }
                    });
                    progressBar.setMessage(message);
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.setProgress(0);
                    // Extraction is started from the show listener, so it never begins unless show
                    // succeeds; an exception in this block is swallowed and nothing is unpacked.
                    progressBar.setOnShowListener(getOnshow());
                    progressBar.show();
                } catch (Exception ex) {
                }
            }

            private DialogInterface.OnShowListener getOnshow() {
                return new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // Entry names are appended to outPath as text, so outPath must
                                    // end with a separator: with "/a/out" and entry "f.txt" the
                                    // target is "/a/outf.txt", which isInsideOut rejects.
                                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
                                    ZipEntry ze;
                                    byte[] buffer = new byte[1024];
                                    // Counts written files only; directory entries and skipped
                                    // entries are not included.
                                    int idx = 0;
                                    while ((ze = zis.getNextEntry()) != null) {
                                        String filename = ze.getName();
                                        String pt = outPath + filename;
                                        // With outPath "/sdcard/out/", an entry named "../x"
                                        // resolves to "/sdcard/x" and is skipped rather than
                                        // written.
                                        if (!isInsideOut(outPath, new File(pt))) {
                                            continue;
                                        }
                                        if (ze.isDirectory()) {
                                            File fmd = new File(pt);
                                            if (!fmd.exists()) {
                                                fmd.mkdirs();
                                            }
                                            continue;
                                        }
                                        // The parent folder must already exist, from an earlier
                                        // directory entry or outPath itself; otherwise
                                        // createNewFile throws IOException and the whole run ends
                                        // in the catch below without calling the handler.
                                        File file = new File(pt);
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        FileOutputStream fout = new FileOutputStream(file);
                                        try {
                                            int count;
                                            // read returns -1 at the end of the current entry, not
                                            // of the archive; a read error keeps the bytes written
                                            // so far and moves on to the next entry.
                                            while ((count = zis.read(buffer)) != -1) {
                                                fout.write(buffer, 0, count);
                                            }
                                        } catch (Exception ex) {
                                        }
                                        fout.close();
                                        try {
                                            zis.closeEntry();
                                        } catch (Exception ex) {
                                        }
                                        idx++;
                                        // Cancel is checked only after a file is complete, so a
                                        // cancelled run still reports the files finished so far.
                                        if (cancel) {
                                            break;
                                        }
                                    }
                                    zis.close();
                                    if (progressBar != null) {
                                        progressBar.dismiss();
                                    }
                                    if (handler != null) {
                                        // Called on the worker thread, not the UI thread.
                                        handler.onAfterUnzip(idx);
                                    }
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    if (progressBar != null) {
                                        progressBar.dismiss();
                                    }
                                }
                            }
                        }).start();
                    }
                };
            }
        });
        return true;
    }

    /**
     * Same extraction as unpackZip but blocking on the caller's thread, with no dialog, no
     * creation of outPath and no handler callback; cancel is not cleared here.
     */
    public void unpackZipNoneThread(String path, String outPath) {

        try {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int idx = 0;
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                String pt = outPath + filename;
                if (!isInsideOut(outPath, new File(pt))) {
                    continue;
                }
                if (ze.isDirectory()) {
                    File fmd = new File(pt);
                    if (!fmd.exists()) {
                        fmd.mkdirs();
                    }
                    continue;
                }
                File file = new File(pt);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } catch (Exception ex) {
                }
                fout.close();
                // Unlike the threaded path, a failing closeEntry here ends the whole run.
                zis.closeEntry();
                idx++;
                if (cancel) {
                    break;
                }
            }
            zis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; an empty outPath means the
     * current folder. The separator is appended to base so that "/a/outer" is not taken as inside
     * "/a/out".
     */
    private static boolean isInsideOut(String outPath, File target) throws IOException {
        String base = new File(outPath.length() == 0 ? "." : outPath).getCanonicalPath();
        String dest = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return dest.equals(base) || dest.startsWith(prefix);
    }

    private void initOut(String path) {
        // Creates each level from the root down with mkdir, which makes one level only:
        // "/sdcard/out/" splits to "", "sdcard", "out", giving "//", "//sdcard/", "//sdcard/out/",
        // which File treats as "/", "/sdcard", "/sdcard/out".
        String[] dirs = path.split("/");
        String dirPath = "/";
        for (int i = 0; i < dirs.length; i++) {
            dirPath += dirs[i] + "/";
            File tempDir = new File(dirPath);
            if (!tempDir.exists())
                tempDir.mkdir();
        }
    }
}
