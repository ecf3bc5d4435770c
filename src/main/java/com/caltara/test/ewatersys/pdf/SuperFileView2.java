/*
 * Hosts at most one TbsReaderView child, and each displayFile call replaces it with a new one.
 * show() only asks the listener; the listener must call displayFile with the file to get anything
 * on screen. The file is opened only if it exists and the reader accepts its extension. A page
 * that leaves calls onStopDisplay.
 */
package com.caltara.test.ewatersys.pdf;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 用X5的TbsReaderView显示本地文档（pdf等）。
 * show()时向外要文件（onGetFilePath），拿到文件后调用displayFile显示；离开页面时onStopDisplay。
 */
public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {
    /**
     * This is null until the first successful display, and it is set back to null when the reader
     * cannot be created.
     */
    private TbsReaderView mTbsReaderView;
    private OnGetFilePathListener mOnGetFilePathListener;

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 mSuperFileView2);
    }

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperFileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.mOnGetFilePathListener = listener;
    }

    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    /**
     * @param file     本地文件
     * @param fileName 文件名，用它的后缀判断文档类型
     */
    public void displayFile(File file, String fileName) {
        if (file == null || !file.exists()) {
            return;
        }
        // 一个TbsReaderView只能打开一次文件，每次显示都换一个新的
        onStopDisplay();
        // Removes the previous reader view before the new one is added, so the two never stack.
        removeAllViews();
        try {
            mTbsReaderView = new TbsReaderView(getContext(), this);
        } catch (IllegalAccessError e) {   // the served TBS build has no file reader: the file stays unshown
            mTbsReaderView = null;
            return;
        }
        addView(mTbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The reader's temporary files go in a folder next to the document.
        File tempDir = new File(file.getParentFile(), "TbsReaderTemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getPath());
        // If preOpen rejects the extension, nothing is opened and the new reader view stays empty.
        if (mTbsReaderView.preOpen(getFileType(fileName), false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /**
     * Does nothing before the first display. It is also called from displayFile to stop the reader
     * that is about to be replaced.
     */
    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    private String getFileType(String fileName) {
        // "Report.PDF" gives "pdf"; a null name or a name without a dot gives "".
        int index = fileName == null ? -1 : fileName.lastIndexOf('.');
        return index < 0 ? "" : fileName.substring(index + 1).toLowerCase();
    }

    /**
     * The reader's actions are ignored.
     */
    @Override
    public void onCallBackAction(Integer action, Object data, Object extra) {
    }
}
