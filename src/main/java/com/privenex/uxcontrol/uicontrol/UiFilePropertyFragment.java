/*
 * Shows a properties dialog for one or more file-manager items: a thumbnail, name, type, location,
 * size, file and folder counts, last-modified time and an access attribute. The item list goes
 * into the fragment arguments through newInstance, is read back in onCreate, and drives setDetails
 * once the dialog window exists. Static fields fill in at once; the thumbnail comes from a
 * background task and the sizes and counts arrive later through the file operator's property
 * callbacks, setData followed by onComplete. onDestroy cancels both pending jobs and notifies the
 * registered command listener.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.PreviewManager;
import com.privenex.common.Utils;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterfacePrev;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UiFilePropertyFragment extends DialogFragment implements View.OnClickListener, FmFileOperator.OnPropertyListener {

    private final String LOG_TAG = UiFilePropertyFragment.class.getSimpleName();

    public static final String TAG = "property";
    private static final String EXTRA_FILE_ITEM = "file_item";

    /**
     * The two thumbnail sides form a 238 by 176 box, and are swapped between width and height
     * depending on the orientation the preview needs.
     */
    private static final int THUMBNAIL_WIDER_SIDE = 238;
    private static final int THUMBNAIL_NARROWER_SIDE = 176;

    /**
     * Rebuilt in onCreate from the arguments; newInstance makes sure it has at least one item, so
     * get(0) elsewhere is always valid.
     */
    private ArrayList<FmFileItem> mlistFileItem;

    /**
     * Kept so onDestroy can cancel a thumbnail job that is still running.
     */
    private AsyncTask<FmFileItem, Void, PropertyResources> mThumbnailTask;

    private UiUnitView.OnCommandListener m_oCommandListener;
    private FmFileOperator m_oFileOperator;

    private ImageView mThumbnailView;
    private ProgressBar mThumbnailProgressBar;
    private TextView mNameView;
    private TextView mTypeView;
    private TextView mLocationView;
    /**
     * Must be set through setOpenLocationEnabled before the dialog reaches onActivityCreated,
     * because setDetails reads it only once.
     */
    private boolean mOpenLocationEnabled;
    private TextView mSizeView;
    private ProgressBar mSizeProgressBar;
    private View mNumberHolder;
    private TextView mNumberOfFilesView;
    private TextView mNumberOfDirectoriesView;
    private ProgressBar mNumberOfFilesProgressBar;
    private ProgressBar mNumberOfDirectoriesProgressBar;
    private View mLastModifiedHolder;
    private TextView mLastModifiedView;
    private View mAttributeHolder;
    private TextView mAttributeView;

    private View sizeHolder;

    private ImageView mSmallIconView;

    // setData callback 데이터 임시 저장
    private int mDirectoryCount;
    /**
     * Filled by setData and read by onComplete, so setData has to arrive before onComplete for the
     * shown values to be current.
     */
    private int mFileCount;
    private long mSize;
    private boolean mSizeAvailable;

    public UiFilePropertyFragment() {
    }

    /**
     * Wraps a single item in a one-element list so both factories share the same argument path.
     */
    public static UiFilePropertyFragment newInstance(FmFileItem path) {
        if (path == null) {
            throw (new IllegalArgumentException("path should not be null"));
        }
        List<FmFileItem> paths = new ArrayList<FmFileItem>();
        paths.add(path);
        return newInstance(paths);
    }

    /**
     * Both null and empty lists are rejected here, which is what lets setDetails and onClick read
     * the first item without checks.
     */
    public static UiFilePropertyFragment newInstance(List<FmFileItem> paths) {
        if (paths == null) {
            throw (new IllegalArgumentException("paths should not be null"));
        }

        if (paths.size() == 0) {
            throw (new IllegalArgumentException("paths should not be empty"));
        }

        UiFilePropertyFragment fragment = new UiFilePropertyFragment();
        Bundle arguments = new Bundle(1);
        // The list is stored as a parcelable array, because that is the form getParcelableArray
        // gives back in onCreate.
        arguments.putParcelableArray(EXTRA_FILE_ITEM, paths.toArray(new FmFileItem[paths.size()]));

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The listener is only used in onDestroy, where it receives the command that closes the action
     * bar.
     */
    public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
        this.m_oCommandListener = a_oOnCommandListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies the argument array into a mutable list, keeping the order in which items were
        // passed.
        FmFileItem[] paths = (FmFileItem[]) getArguments().getParcelableArray(EXTRA_FILE_ITEM);
        mlistFileItem = new ArrayList<FmFileItem>();
        for (FmFileItem file : paths) {
            mlistFileItem.add(file);
        }

        // L1 에서 Operator 기능를 사용하려면 Domain 에서 가져와 사용한다.
        m_oFileOperator = FmFileDomain.instance().getCurrentOperator();
        setCancelable(true);
        // Theme 0 lets the platform pick the default theme for the no-frame style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_panel_filemanager_property, container, false);

        mThumbnailProgressBar = (ProgressBar) view.findViewById(R.id.thumbnail_progressbar);
        mThumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        mNameView = (TextView) view.findViewById(R.id.name);
        mTypeView = (TextView) view.findViewById(R.id.type);
        mLocationView = (TextView) view.findViewById(R.id.location);
        mSizeView = (TextView) view.findViewById(R.id.size);
        mSizeProgressBar = (ProgressBar) view.findViewById(R.id.size_progressbar);
        sizeHolder = view.findViewById(R.id.size_holder);

        mNumberHolder = view.findViewById(R.id.number_holder);
        mNumberOfFilesView = (TextView) view.findViewById(R.id.number_of_files);
        mNumberOfDirectoriesView = (TextView) view.findViewById(R.id.number_of_directories);
        mNumberOfFilesProgressBar = (ProgressBar) view.findViewById(R.id.number_of_files_progressbar);
        mNumberOfDirectoriesProgressBar = (ProgressBar) view.findViewById(R.id.number_of_directories_progressbar);
        mLastModifiedHolder = view.findViewById(R.id.last_modified_holder);
        mLastModifiedView = (TextView) view.findViewById(R.id.last_modified);
        mAttributeHolder = view.findViewById(R.id.attribute_holder);
        mAttributeView = (TextView) view.findViewById(R.id.attributes);
        mSmallIconView = (ImageView) view.findViewById(R.id.small_icon);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // setLayout takes pixels, so the width is a fixed 297 pixels and the height wraps the
        // content.
        dialog.getWindow().setLayout(297, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // The y offset is the action bar height, so the top-right dialog opens just below the
        // action bar.
        attr.y = getActivity().getActionBar().getHeight();
        // Runs here rather than in onCreateView because it needs the views bound there and also
        // starts work that reports back into them.
        setDetails();
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption breaks the sleep loop in getDocumentThumbnail, which then
        // returns null.
        if (mThumbnailTask != null) {
            mThumbnailTask.cancel(true);
        }

        if (m_oFileOperator != null) {
            m_oFileOperator.cancelPropertyThread();
        }
        if (m_oCommandListener != null) {
            m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_File_Close_Actionbar);
        }
        super.onDestroy();
    }

    /**
     * Fills the fields known right away and then starts the two asynchronous jobs that fill the
     * rest.
     */
    private void setDetails() {
        // name, type, location, size

        FmFileItem oFirstFileItem = mlistFileItem.get(0);
        File oFirstFile = new File(oFirstFileItem.getAbsolutePath());

        final FmFileItem[] fileArray = mlistFileItem.toArray(new FmFileItem[mlistFileItem.size()]);

        // Starts false, so a list whose second item already differs ends with a plain "multiple
        // locations" label.
        boolean mSamePath = false;

        if (mOpenLocationEnabled) {
            if (mlistFileItem.size() > 1) {
                // if path of files are the same, show 'open location' link
                for (int i = 1; i < mlistFileItem.size(); i++) {
                    // Each later item is compared to the first, ignoring case; the first mismatch
                    // clears the flag and stops. For paths A, A, B the flag is true after index 1
                    // and false after index 2.
                    if (mlistFileItem.get(0).getPath().equalsIgnoreCase(mlistFileItem.get(i).getPath())) {
                        mSamePath = true;
                    } else {
                        mSamePath = false;
                        break;
                    }
                }

                if (mSamePath) {
                    // Underline, colour and click listener together make the parent folder look
                    // and act as a link that onClick handles.
                    mLocationView.setPaintFlags(mLocationView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    mLocationView.setTextColor(0xFF0D75EA);
                    mLocationView.setText(oFirstFile.getParent());
                    mLocationView.setClickable(true);
                    mLocationView.setOnClickListener(this);
                } else {
                    mLocationView.setText(R.string.string_common_property_multiple_location);
                    mLocationView.setClickable(false);
                }
            } else {
                // A single item always has one location, so the link is shown without any
                // comparison.
                mLocationView.setPaintFlags(mLocationView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mLocationView.setTextColor(0xFF0D75EA);
                mLocationView.setText(oFirstFile.getParent());
                mLocationView.setClickable(true);
                mLocationView.setOnClickListener(this);
            }

        } else {
            mLocationView.setText(oFirstFile.getParent());
            mLocationView.setClickable(false);
        }

        // File and folder counts stay visible for a folder or for several items; only a single
        // plain file hides them.
        if (oFirstFileItem.m_bIsFolder == false && mlistFileItem.size() == 1) {
            mNumberHolder.setVisibility(View.GONE);
        }

        if (mlistFileItem.size() == 1) {
            mNameView.setText(oFirstFileItem.getFileName());

            if (oFirstFileItem.m_bIsFolder) {
                mTypeView.setText(getString(R.string.fm_property_type_folder));
            } else {
                mTypeView.setText(getString(FmFileUtil.getFileTypeStringResID(oFirstFileItem.getFileExtType())));
            }
            mLastModifiedView.setText(oFirstFileItem.getSingleLineDateString(getActivity()));
            // Items whose type value is 2 never get a permission check; their attribute row is
            // hidden.
            if (oFirstFileItem.m_nType != 2) {
                String strPermission = getPermisionString(oFirstFile);
                // A null string means neither the system nor the read-only case matched, so the
                // row is hidden instead of left blank.
                if (strPermission == null) {
                    mAttributeHolder.setVisibility(View.GONE);
                } else {
                    mAttributeView.setText(strPermission);
                }
            } else {
                mAttributeHolder.setVisibility(View.GONE);
            }

            // 트리 리스트 아이콘
            if (mSmallIconView != null) {
                mSmallIconView.setBackgroundResource(oFirstFileItem.getFileResID());
            }

        } else {
            mTypeView.setText(getString(R.string.string_common_property_multiple));
            mNameView.setVisibility(View.GONE);
            mLastModifiedHolder.setVisibility(View.GONE);
            mAttributeHolder.setVisibility(View.GONE);
        }

        // The thumbnail task gets a copy of the list as an array, so it does not share the list
        // with the UI thread.
        mThumbnailTask = new ThumbnailAsyncTask().execute(fileArray);

        // The listener must be set before getProperty, or the setData and onComplete results would
        // have nowhere to go.
        m_oFileOperator.setPropertyListener(this);
        m_oFileOperator.getProperty(mlistFileItem);
    }

    public void setOpenLocationEnabled(boolean open) {
        mOpenLocationEnabled = open;
    }

    @Override
    public void onClick(View v) {// 해당위치 구현부분
        // Only the first item's absolute path is passed; the link is offered only when all
        // selected items share one path.
        FmFileItem firstFile = mlistFileItem.get(0);
        Intent intent = new Intent(getActivity(), FmFileTreeListActivity.class);
        intent.putExtra("defaultpath", firstFile.getAbsolutePath());
        startActivityForResult(intent, 0);

    }

    /**
     * Carries either a decoded bitmap or, if decoding failed, a drawable resource id for
     * onPostExecute to use as a background.
     */
    private class PropertyResources {
        int nResID = 0;
        Bitmap oBitmap = null;
    }

    /**
     * Builds the thumbnail off the UI thread; for documents it also serves as the engine's preview
     * listener, which supplies the drawing buffer and signals when rendering ends.
     */
    private class ThumbnailAsyncTask extends AsyncTask<FmFileItem, Void, PropertyResources>
            implements EvListener.PreviewListener {
        /* 뷰어 Engine 정보 */
        private ICoEngineInterfacePrev mEngineInterface = ICoEngineInterfacePrev.getInterface();
        private Bitmap mCoreBitmap;
        /**
         * Volatile because OnExitPreviewMode sets it from the engine side while doInBackground
         * polls it.
         */
        private volatile boolean mDone;

        public ThumbnailAsyncTask() {
            mEngineInterface.ISetPreviewListener(this);
        }

        @Override
        protected PropertyResources doInBackground(FmFileItem... params) {
            PropertyResources oResource = new PropertyResources();

            // With several items a multi-selection folder icon is used, whatever the item types
            // are.
            if (params.length > 1) {
                oResource.oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filemanager_grid_icon_folder_multiselected);
                if (oResource.oBitmap == null) {
                    oResource.nResID = R.drawable.filemanager_grid_icon_folder_multiselected;
                }
            } else {
                FmFileItem oFileItem = params[0];
                int extType = oFileItem.getFileExtType();

                if (oFileItem.m_bIsFolder) {
                    oResource.oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filemanager_grid_icon_folder_selector);
                    if (oResource.oBitmap == null) {
                        oResource.nResID = R.drawable.filemanager_grid_icon_folder_selector;
                    }
                } else {
                    // Only the extension codes listed here try a real thumbnail; any other code,
                    // or a null result, falls through to the item's grid icon.
                    switch (extType) {
                        case 4:
                        case 11:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 24:
                        case 25:
                        case 26:
                            oResource.oBitmap = getDocumentThumbnail(oFileItem, extType);
                            break;

                        case 21:
                            oResource.oBitmap = getTxtThumbnail(oFileItem);
                            break;

                        case 12:
                            oResource.oBitmap = getImageThumbnail(oFileItem);
                            break;

                        case 22:
                            oResource.oBitmap = getVideoThumbnail(oFileItem);
                            break;

                        case 1:
                            oResource.oBitmap = getAudioThumbnail(oFileItem);
                            break;

                        default:
                            break;
                    }

                    // The grid icon goes first through decodeResource; only if that yields no
                    // bitmap is the resource id kept for setBackgroundResource.
                    if (oResource.oBitmap == null) {
                        oResource.oBitmap = BitmapFactory.decodeResource(getResources(), oFileItem.getFileGridResID());
                        if (oResource.oBitmap == null) {
                            oResource.nResID = oFileItem.getFileGridResID();
                        }
                    }
                }
            }

            return oResource;
        }

        private Bitmap getDocumentThumbnail(FmFileItem oFileItem, int nExtType) {

            boolean bIsLandscape = false;
            // landscape document types
            if (nExtType == 18 || nExtType == 19 || nExtType == 26) {
                bIsLandscape = true;
            }

            // A zero handle address means no engine handle is available, so no preview is
            // attempted.
            int nAddr = mEngineInterface.IInitInterfaceHandleAddress();
            if (nAddr != 0) {
                mEngineInterface.SetInterfaceHandleAddress(nAddr, null);
            } else {
                return null;
            }

            // Registered again before each preview, so the engine calls back into this task even
            // if another listener was set in the meantime.
            mEngineInterface.ISetPreviewListener(this);
            mDone = false;

            // Landscape types ask for 238 wide by 176 high; all others ask for 176 by 238.
            mEngineInterface.ISetPreview(bIsLandscape ? THUMBNAIL_WIDER_SIDE : THUMBNAIL_NARROWER_SIDE, bIsLandscape
                    ? THUMBNAIL_NARROWER_SIDE : THUMBNAIL_WIDER_SIDE, oFileItem.getAbsolutePath());

            // OnExitPreviewMode 이 호출될 때 까지 대기
            while (mDone == false) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
            }

            if (mCoreBitmap == null) {
                return null;
            }

            // The engine-owned buffer is copied and then recycled, so the returned bitmap no
            // longer depends on the engine's buffer.
            Bitmap oBitmap = Bitmap.createBitmap(mCoreBitmap);
            mCoreBitmap.recycle();
            mCoreBitmap = null;

            return oBitmap;
        }

        private Bitmap getTxtThumbnail(FmFileItem oFileitem) {
            // Text previews always use the portrait box of 176 by 238.
            PreviewManager oPrevieManager = new PreviewManager(PolarisOffice.getInstance().getApplicationContext(), oFileitem.getAbsolutePath(),
                    THUMBNAIL_NARROWER_SIDE, THUMBNAIL_WIDER_SIDE, 1);
            Bitmap oBitmap = oPrevieManager.getPreview();

            if (oBitmap == null) {
                return null;
            }

            return oBitmap;
        }

        private Bitmap getImageThumbnail(FmFileItem oFileItem) {
            Bitmap oBitmap = Utils.getResizedImageFromFilePath(oFileItem.getAbsolutePath());

            if (oBitmap == null) {
                return null;
            }

            return oBitmap;
        }

        private Bitmap getVideoThumbnail(FmFileItem oFileItem) {
            // The mini-kind video frame is center-cropped to the 238 by 176 landscape box.
            Bitmap oBitmap = ThumbnailUtils.createVideoThumbnail(oFileItem.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

            if (oBitmap == null)
                return null;

            oBitmap = ThumbnailUtils.extractThumbnail(oBitmap, THUMBNAIL_WIDER_SIDE, THUMBNAIL_NARROWER_SIDE);

            return oBitmap;
        }

        private Bitmap getAudioThumbnail(FmFileItem oFileItem) {
            int nAlbumId = -1;

            ContentResolver oContentResolver = PolarisOffice.getInstance().getApplicationContext().getContentResolver();

            if (oContentResolver != null) {
                // Queries the external media table for the album id of rows whose data column
                // matches the item path through LIKE.
                Cursor oCursor = oContentResolver.query(MediaStore.Files.getContentUri("external"),
                        new String[] {
                            MediaStore.Audio.Media.ALBUM_ID
                        }, MediaStore.MediaColumns.DATA + " LIKE ?", new String[] {
                            oFileItem.getAbsolutePath()
                        }, null);

                if (oCursor != null) {
                    // An empty result closes the cursor before returning, so it is not left open.
                    if (oCursor.moveToFirst() == false) {
                        oCursor.close();

                        return null;
                    }

                    nAlbumId = oCursor.getInt(oCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                    oCursor.close();
                }
            }

            return null;
        }

        @Override
        protected void onCancelled(PropertyResources oResult) {
            if (oResult != null && oResult.oBitmap != null) {
                oResult.oBitmap.recycle();
            }
            mEngineInterface.IExitPreview();
        }

        protected void onPostExecute(PropertyResources oResult) {
            if (oResult != null) {
                if (oResult.oBitmap != null) {
                    mThumbnailView.setImageBitmap(oResult.oBitmap);
                } else {
                    // Reached when only a resource id was found; the id goes in as a background,
                    // not as the image.
                    mThumbnailView.setBackgroundResource(oResult.nResID);
                }
            }
            // Runs whether or not a result was produced, so the progress spinner is always
            // replaced.
            animateThumbnailChange();
        }

        @Override
        public Bitmap OnGetPreviewBitmap(int nWidth, int nHeight) {
            Bitmap oBuffer = mCoreBitmap;

            if (oBuffer != null && oBuffer.isRecycled() == false) {
                oBuffer.recycle();
            }
            mCoreBitmap = null;
            CoLog.d(LOG_TAG, "OnGetPreviewBitmap w=" + nWidth + " h=" + nHeight);

            if (0 < nWidth && 0 < nHeight) {

                try {
                    // RGB_565 uses two bytes per pixel, so a 238 by 176 buffer takes about 84 KB.
                    mCoreBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                    mCoreBitmap = null;
                }
                oBuffer = mCoreBitmap;
            } else {
                oBuffer = null;
            }
            return oBuffer;
        }

        @Override
        public void OnDrawPreviewBitmap() {
            CoLog.d(LOG_TAG, "OnDrawPreviewBitmap");
        }

        @Override
        public void OnExitPreviewMode(int nReason) {
            CoLog.d(LOG_TAG, "OnExitPreviewMode");
            // Releases the polling loop in getDocumentThumbnail, which then reads whatever the
            // engine drew into mCoreBitmap.
            mDone = true;
        }
    }

    /**
     * Reports the system label when read, write and execute are all denied, and the read-only
     * label when only read is allowed; every other combination returns null.
     */
    private String getPermisionString(File oFile) {
        String system = getResources().getString(R.string.string_file_property_system);
        String readonly = getResources().getString(R.string.string_file_property_readonly);

        if (oFile.canRead() == false && oFile.canWrite() == false && oFile.canExecute() == false) {
            return system;
        } else if (oFile.canRead() == true && oFile.canWrite() == false && oFile.canExecute() == false) {
            return readonly;
        }

        return null;
    }

    /**
     * Plays two medium-length fades one after the other: first the progress bar fades from 1 to 0,
     * then the thumbnail fades from 0 to 1.
     */
    private void animateThumbnailChange() {

        Animator anim = ObjectAnimator.ofFloat(mThumbnailView, "alpha", 0f, 1f);
        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        Animator thumbAnim = ObjectAnimator.ofFloat(mThumbnailProgressBar, "alpha", 1f, 0f);
        thumbAnim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        thumbAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator oAnimator) {
                // The visibility swap happens only when the first fade ends, which is when the
                // second fade begins, so the thumbnail appears only after the spinner is gone.
                mThumbnailProgressBar.setVisibility(View.GONE);
                mThumbnailView.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(thumbAnim).before(anim);
        animSet.start();

    }

    @Override
    public void setData(int nFolderCount, int nFileCount, long nTotleSize, boolean bAvailable) {
        mFileCount = nFileCount;
        mDirectoryCount = nFolderCount;
        mSize = nTotleSize;
        mSizeAvailable = bAvailable;
    }

    @Override
    public void onComplete() {

        // set number of files, folders
        mNumberOfFilesView.setText(" " + Integer.toString(mFileCount));
        mNumberOfDirectoriesView.setText(" " + Integer.toString(mDirectoryCount));

        mNumberOfFilesView.setVisibility(View.VISIBLE);
        mNumberOfDirectoriesView.setVisibility(View.VISIBLE);
        mNumberOfFilesProgressBar.setVisibility(View.GONE);
        mNumberOfDirectoriesProgressBar.setVisibility(View.GONE);

        // set total size of file if available
        if (mSizeAvailable == true) {
            String strSize = FmFileUtil.getSizeString(mSize);
            mSizeView.setText(strSize);
            mSizeView.setVisibility(View.VISIBLE);
        } else {
            sizeHolder.setVisibility(View.GONE);
            mSizeView.setVisibility(View.GONE);
        }
        // The size spinner is hidden in both branches, so a result always ends the loading state.
        mSizeProgressBar.setVisibility(View.GONE);
    }
}
