/*
 * Builds PNG thumbnails for recent-list files, one at a time. requestPreview skips guide files and
 * files without a positive recent ID, and queues each path with a thumbnail path built from that
 * ID. If no render is running it starts one. The inner queue registers itself as the preview
 * engine's listener. Its head entry is rendered directly or by the engine, whose OnExitPreviewMode
 * posts a complete or cancel message. The handler writes a successful bitmap to disk, removes the
 * head and starts the next entry. requestStart stops a second render from starting before the
 * current one reports. cancelAll drops the queue and detaches it from the engine.
 */
package com.privenex.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.PolarisOffice;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterfacePrev;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EvMultiPrevieHelper {
    /**
     * Created on demand and set to null by cancelAll; each new queue registers itself again as the
     * engine's preview listener.
     */
    private previewRequsetedFiles files;
    private Activity m_oActivity;

    /**
     * True from dispatch of the head request until its result is handled; while true, new requests
     * are only queued.
     */
    private boolean requestStart;

    public EvMultiPrevieHelper(Activity activity) {
        m_oActivity = activity;
        requestStart = false;
    }

    /**
     * Unlike the single-path overload, paths are not checked for existence here, and the queue is
     * created even when no path qualifies; paths already queued are ignored.
     */
    public void requestPreview(ArrayList<String> request) {
        if (files == null) {
            files = new previewRequsetedFiles();
        }
        for (String v : request) {
            if (! FmFileRecent.getInstance().isGuideFile(m_oActivity, v)) {
                int nId = FmFileRecent.getInstance().getRecentID(m_oActivity, v);
                if (nId > 0) {
                    // The thumbnail name comes from the recent ID in a fixed directory; e.g. ID 42
                    // gives thumbnails/42.png.
                    String szThumbName = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/"
                            + String.valueOf(nId) + ".png";
                    files.addRequsetFile(v, szThumbName);
                }
            }
        }

        if(requestStart == false)
            files.requestThumbnails();
    }

    /**
     * The queue is created only when this path qualifies, and rendering starts at once if nothing
     * is running.
     */
    public void requestPreview(String request) {
        if (FmFileRecent.getInstance().isGuideFile(m_oActivity, request) == false)
        {
            if (FmFileUtil.isExist(request)) {
                int nId = FmFileRecent.getInstance().getRecentID(m_oActivity, request);
                if (nId > 0) {
                    if (files == null) {
                        files = new previewRequsetedFiles();
                    }
                    String szThumbName = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/"
                            + String.valueOf(nId) + ".png";
                    files.addRequsetFile(request, szThumbName);
                    if(requestStart == false)
                        files.requestThumbnails();
                }
            }
        }
    }

    public int requestedItemCount() {
        // Counts only entries still queued, since finished entries are removed from the list.
        return files == null ? 0 : files.size();
    }

    public boolean isAllrequsetDone() {
        // With no queue there is nothing pending, so this reports true.
        return files == null ? true : files.isAllrequsetDone();
    }

    public void cancelAll() {
        // Cleared first so the next request after a cancel can start rendering immediately.
        requestStart = false;
        if (files != null) {
            files.cancelAll();
        }
        files = null;
    }

    /**
     * FIFO of pending thumbnails whose head is the entry being rendered. It also serves as the
     * engine's preview listener and holds the shared bitmap buffer.
     */
    private class previewRequsetedFiles implements EvListener.PreviewListener {
        private ArrayList<previewRequsetedFile> fileList;
        private Bitmap bitmap;
        private ICoEngineInterfacePrev coreInterface;

        public previewRequsetedFiles() {
            fileList = new ArrayList<previewRequsetedFile>();
            bitmap = null;
            // One engine interface is shared; registering this queue as listener routes render
            // callbacks here, and a failure is only printed.
            coreInterface = ICoEngineInterfacePrev.getInterface();
            try {
                coreInterface.ISetPreviewListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Detaches the listener before leaving preview mode so no later callback reaches this
         * dropped queue; the bitmap buffer is freed.
         */
        public void cancelAll() {
            if(fileList != null) {
                fileList.clear();
            }
            fileList = null;
            if(bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;

            try {
                coreInterface.ISetPreviewListener(null);
                coreInterface.IExitPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int size() {
            return fileList == null ? 0 : fileList.size();
        }

        /**
         * Linear search by exact path equality; callers check fileList for null first.
         */
        private previewRequsetedFile isContained(final String path) {
            for (previewRequsetedFile v : fileList) {
                if (v.isSame(path)) {
                    return v;
                }
            }
            return null;
        }

        /**
         * Returns false for a path already queued or after cancelAll, when fileList is null.
         */
        private boolean addRequsetFile(final String path, final String thumbnailPath) {
            boolean add = false;

            if(fileList != null && isContained(path) == null) {
                CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles addRequsetFile path : "+path + " thumbnailPath : "+thumbnailPath);
                previewRequsetedFile requestFile = new previewRequsetedFile(path, thumbnailPath);
                fileList.add(requestFile);

                add = true;
            }

            return add;
        }

        /**
         * Removes the entry found for the path, if any; false when the queue is cancelled or the
         * path is absent.
         */
        private boolean removeRequsetFile(final String path) {
            boolean conditionnal = false;

            if (fileList != null) {
                previewRequsetedFile file = isContained(path);
                if (file != null) {
                    CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles removeRequsetFile path : "+path + " thumbnailPath : "+file.thumbnailPath);
                    conditionnal = fileList.remove(file);
                }
            }

            return conditionnal;
        }

        private boolean removeRequsetFile(previewRequsetedFile requestedFile) {
            boolean conditionnal = false;

            if (fileList != null) {
                CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles removeRequsetFile path : "+requestedFile.path + " thumbnailPath : "+requestedFile.thumbnailPath);
                conditionnal = fileList.remove(requestedFile);
            }

            return conditionnal;
        }

        /**
         * Handled entries are removed, so any entry left is normally unfinished; an empty list
         * returns true.
         */
        private boolean isAllrequsetDone() {
            for(previewRequsetedFile v : fileList) {
                if (v.isDone() == false) {
                    CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles isAllrequsetDone fail because of path : "+v.path + " thumbnailPath : "+v.thumbnailPath);
                    return false;
                }
            }
            CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles isAllrequsetDone success");
            return true;
        }

        /**
         * Index 0 is the entry being rendered; the handler applies each result to it.
         */
        private previewRequsetedFile getHeadRequestedFile() {
            if (fileList != null && fileList.size() > 0) {
                return fileList.get(0);
            }

            return null;
        }

        /**
         * Starts only the head; later entries are started one by one from the result handler.
         */
        public void requestThumbnails() {
            previewRequsetedFile requestFile = getHeadRequestedFile();
            if (requestFile != null) {
                requestPreview(requestFile);
            }
        }

        /**
         * requestStart is set before dispatch. Type 21 is rendered here and its result posted at
         * once; the other listed types go to the engine and report through OnExitPreviewMode. Any
         * other type is marked failed and removed at once, and the next entry starts.
         */
        public void requestPreview(previewRequsetedFile request) {
            final String path = request.path;
            if (path == null || path.length() <= 0)
                return;

            CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles requestPreview path : "+path);

            requestStart = true;
            int nExtType = FmFileUtil.getExtType(path);
            switch (nExtType) {
            case 21:
                // Type 21 is rendered synchronously by PreviewManager at word-thumbnail size, and
                // its bitmap is posted as a completed result right away.
                PreviewManager oPreviewManager = new PreviewManager(PolarisOffice.getInstance().getApplicationContext(), path,
                        UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT, 1);
                if(bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = Bitmap.createBitmap(UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT, Bitmap.Config.RGB_565);
                bitmap = oPreviewManager.getPreview();
                mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
                break;

            case 4:
            case 11:
            case 12:
            case 17:
            case 24:
            case 31:
                // The engine renders these types at word-thumbnail size, first asking
                // OnGetPreviewBitmap for a buffer and later reporting through OnExitPreviewMode.
                coreInterface.ISetPreview(UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT, path);
                break;

            case 18:
            case 19:
            case 20:
            case 25:
            case 26:
            case 30:
                // Same engine path, but at slide-thumbnail size.
                coreInterface.ISetPreview(UDM.GRIDVIEW_SLIDE_THUMBNAIL_WIDTH, UDM.GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT, path);
                break;

            default:
                request.done(false);
                requestStart = false;
                removeRequsetFile(request);
                // Starts the following head directly, since no engine callback will arrive for the
                // skipped entry.
                requestThumbnails();
                break;
            }
        }

        // MSG_PREVIEW_COMPLETE: preview succeeded, MSG_PREVIEW_CANCEL: preview failed
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After cancelAll the list is null and no head is found, so a late message is
                // ignored.
                previewRequsetedFile requestFile = getHeadRequestedFile();
                if (requestFile != null) {
                    requestFile.done(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);

                    // On cancel the engine leaves preview mode and the buffer is freed. On
                    // completion the file is written only when the bitmap has a positive width and
                    // height.
                    if(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL) {
                        coreInterface.IExitPreview();
                        if(bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    else if(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE && bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        writePreviewBitmap(requestFile, bitmap);
                    }
                    CoLog.d("EvMultiPrevieHelper","previewRequsetedFiles result handling path : "+requestFile.path + " result : "+ (msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE));
                    // Cleared and the head removed before the check below, so the next dispatch
                    // sees an idle state.
                    requestStart = false;
                    removeRequsetFile(requestFile);

                    // Remaining entries are unfinished, so any one left starts the next render; an
                    // empty list ends the chain.
                    if (! isAllrequsetDone()) {
                        requestThumbnails();
                    }
                }
            }
        };

        /**
         * One queued path with its target thumbnail path; done and success flags are set once its
         * result is handled.
         */
        private class previewRequsetedFile {
            private String path;
            private String thumbnailPath;
            private boolean isDone;
            private boolean isSuccess;

            public previewRequsetedFile(String path, String thumbnailPath) {
                this.path = path;
                this.thumbnailPath = thumbnailPath;

                isDone = false;
                isSuccess = false;
            }

            public boolean isSame(String path) {
                return this.path.equals(path);
            }

            public void done(boolean result) {
                isDone = true;
                isSuccess = result;
            }

            public boolean isDone() {
                return isDone;
            }

            public boolean isSuccess() {
                return isSuccess;
            }
        }

        /**
         * Replaces any existing thumbnail with a PNG at quality 100 and notifies FmFileRecent only
         * after a successful close. I/O errors are swallowed, and the bitmap is recycled in every
         * case.
         */
        private void writePreviewBitmap(previewRequsetedFile request, Bitmap bitmap) {
            if(request.thumbnailPath == null || request.thumbnailPath.length() <= 0)
                return;
            String szThumbName = request.thumbnailPath;
            File oFolder = new File("/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/");
            if (!oFolder.exists()) {
                oFolder.mkdirs();
            }

            File oFile = new File(szThumbName);
            if (oFile.exists()) {
                oFile.delete();
            }

            FileOutputStream out;
            try {
                out = new FileOutputStream(szThumbName);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                FmFileRecent.getInstance().notify(request.path);
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                bitmap.recycle();
            }

            CoLog.i("EvMultiPrevieHelper", "previewRequsetedFiles writePreviewBitmap end path : "+szThumbName);
        }

        @Override
        public Bitmap OnGetPreviewBitmap(int w, int h) {
            CoLog.d("EvMultiPrevieHelper", "EvMultiPrevieHelper OnGetPreviewBitmap");
            if(bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
            bitmap = null;

            if ((w <= 0) || (h <= 0))
                return null;

            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            }
            catch (OutOfMemoryError e) {
                bitmap = null;
            }

            return bitmap;
        }

        @Override
        public void OnDrawPreviewBitmap() {
            CoLog.d("EvMultiPrevieHelper", "EvMultiPrevieHelper OnDrawPreviewBitmap");
        }

        @Override
        public void OnExitPreviewMode(int a_nError) {
            CoLog.d("EvMultiPrevieHelper", "EvMultiPrevieHelper OnExitPreviewMode "+a_nError);
            printResult(a_nError);

            if (a_nError == 1) {
                mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
            } else {
                mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL);
            }
            CoLog.i("EvMultiPrevieHelper", "EvMultiPrevieHelper OnExitPreviewMode end");
        }

        /**
         * Logs a label for the engine code; -3 and -4 share a label, as do 16 and 32.
         */
        private void printResult(int errCode) {
            switch (errCode) {
                case 0:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_INTERNAL_ERROR ");
                    break;
                case 1:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PROCESS_SUCCESS ");
                    break;
                case -1:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_MEMORY_ERROR ");
                    break;
                case -2:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_UNSUPPORTED_VERSION_ERROR ");
                    break;
                case -4:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_CORRUPT_FILE_ERROR ");
                    break;
                case -5:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PASSWORD_DOC_ERROR ");
                    break;
                case -6:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_LONG_TIME_ERROR ");
                    break;
                case -7:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_DOC_EDIT_PROTECT ");
                    break;
                case -8:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FONT_INITIAL_ERROR ");
                    break;
                case -9:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_MEMORY_INITIAL_ERROR ");
                    break;
                case -3:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_CORRUPT_FILE_ERROR ");
                    break;
                case -16:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_CREATE_ERROR ");
                    break;
                case -17:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_WRITE_ERROR ");
                    break;
                case -18:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_STORAGE_ERROR ");
                    break;
                case -19:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_NOT_MODEFIED ");
                    break;
                case -20:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_INVALID_FORMULA ");
                    break;
                case -22:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PASSWORD_WRONG_ERROR ");
                    break;
                case 48:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_REPAIRED_PAGE ");
                    break;
                case 16:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PAGE_TRUNCATED ");
                    break;
                case 32:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PAGE_TRUNCATED ");
                    break;
                default:
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : unkown ");
                    break;
            }
        }
    }
}
