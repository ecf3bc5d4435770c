/*
 * The one shared instance holds the listener and the pending camera and crop files between
 * launching a page and its result, so results must come back to this same instance. Album pictures
 * are copied into a new file, and camera pictures land in the file made before launch. Either one
 * goes through the crop page when isZoom is set, in which case the crop file is delivered on
 * REQUEST_CROP. The permission checks request what is missing and return false, so the caller
 * starts the page again after the grant.
 */
package com.caltara.test.ewatersys.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选图/拍照。Starts the album, the multi-picture page or the camera; the calling activity passes
 * its RESULT_OK results to onActivityResult, and the picture path goes to the listener set last.
 * Album and camera pictures are written to the app's picture folder, so callers may delete them.
 */
public class PictureHelp {

    /**
     * 多选时最多张数, and how many are already chosen.
     */
    public static final int MAX_NUM = 9;
    public static int CUR_NUM = 0;

    /**
     * The caller must pass the requestCode unchanged, because onActivityResult picks the branch by
     * it. REQUEST_PERMISSION comes back through the activity's onRequestPermissionsResult instead.
     */
    private static final int REQUEST_ALBUM = 11;
    private static final int REQUEST_CAMERA = 12;
    private static final int REQUEST_ALBUM_MULTI = 13;
    private static final int REQUEST_CROP = 14;
    private static final int REQUEST_PERMISSION = 15;
    /**
     * FileProvider.getUriForFile needs a provider registered under exactly this authority.
     */
    private static final String AUTHORITY = "com.caltara.test.ewatersys.fileprovider";

    private static final PictureHelp instance = new PictureHelp();

    private OnResultListener onResultListener;
    private PictureCallBack pictureCallBack;
    /**
     * cameraFile is set when the camera is launched and read back on its result. cropFile works
     * the same way for the crop page.
     */
    private File cameraFile;
    private File cropFile;

    public interface OnResultListener {
        void onGetPicture(int requestCode, String path);
    }

    public interface PictureCallBack {
        void onPicture(int requestCode, String imgPath);
    }

    private PictureHelp() {
    }

    public static PictureHelp getInstance() {
        return instance;
    }

    /**
     * Setting one kind of listener clears the other, so deliver reports each path to a single
     * listener.
     */
    public void setOnPictureListener(OnResultListener listener) {
        onResultListener = listener;
        pictureCallBack = null;
    }

    public void setOnPictureListener(PictureCallBack listener) {
        pictureCallBack = listener;
        onResultListener = null;
    }

    /**
     * True when storage access is granted; otherwise asks for it and returns false.
     */
    public boolean checkPermissions(Activity activity) {
        return checkOrRequest(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when camera and storage access are granted; otherwise asks for them and returns false.
     */
    public boolean checkCameraPermission(Activity activity) {
        return checkOrRequest(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean checkOrRequest(Activity activity, String... permissions) {
        if (!new PermissionsManager(activity).lacksPermission(permissions)) {
            return true;
        }
        // Requests every listed permission, granted or not. The answer is not waited for.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION);
        return false;
    }

    public void selectPictureFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void selectPictureFromAlbumMulti(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MultiPictureActivity.class), REQUEST_ALBUM_MULTI);
    }

    public void selectPictureFromCamera(Activity activity) {
        // A new timestamped file is made for each launch. Only the latest one is remembered for
        // the result.
        cameraFile = newPictureFile(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture into this file, so the result intent is not needed
        // for the image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(activity, cameraFile));
        // The grant flags let the camera app write through the content URI returned from Android N
        // onward.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * For RESULT_OK results. With "isZoom" set in data, album and camera pictures are cropped
     * first, to "outputX" by "outputY" when both are given. Multi-picture results call the
     * listener once per picture.
     */
    public void onActivityResult(Activity activity, int requestCode, Intent data) {
        boolean isZoom = data.getBooleanExtra("isZoom", false);
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data.getData() == null) {
                    return;
                }
                // The picked content is copied into an own file, so the listener gets a real path.
                // If the copy fails, nothing is delivered.
                File picked = newPictureFile(activity);
                try {
                    copy(activity, data.getData(), picked);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                onPicture(activity, requestCode, picked, isZoom, data);
                break;
            case REQUEST_CAMERA:
                // cameraFile is null when no camera launch happened on this instance, and then the
                // result is ignored.
                if (cameraFile != null) {
                    onPicture(activity, requestCode, cameraFile, isZoom, data);
                }
                break;
            case REQUEST_ALBUM_MULTI:
                ArrayList<String> paths = data.getStringArrayListExtra(MultiPictureActivity.MULTI_PICTURE);
                if (paths != null) {
                    // The multi-picture paths are delivered as they are, without copying, and each
                    // one calls the listener once.
                    for (String path : paths) {
                        deliver(requestCode, path);
                    }
                }
                break;
            case REQUEST_CROP:
                if (cropFile != null) {
                    deliver(requestCode, cropFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    private void onPicture(Activity activity, int requestCode, File file, boolean isZoom, Intent data) {
        if (isZoom) {
            // A missing outputX or outputY reads as 0, which leaves the crop unconstrained.
            crop(activity, file, data.getIntExtra("outputX", 0), data.getIntExtra("outputY", 0));
        } else {
            deliver(requestCode, file.getAbsolutePath());
        }
    }

    private void crop(Activity activity, File source, int outputX, int outputY) {
        cropFile = newPictureFile(activity);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(activity, source), "image/*");
        intent.putExtra("crop", "true");
        // For example, 300 by 200 fixes a 3:2 frame and a 300 by 200 output. If either value is 0
        // or less, the user may crop freely.
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("aspectX", outputX);
            intent.putExtra("aspectY", outputY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", true);
        // The cropped image is written to cropFile rather than returned inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(activity, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * If no listener is set, the path is dropped.
     */
    private void deliver(int requestCode, String path) {
        if (onResultListener != null) {
            onResultListener.onGetPicture(requestCode, path);
        } else if (pictureCallBack != null) {
            pictureCallBack.onPicture(requestCode, path);
        }
    }

    private File newPictureFile(Context context) {
        AppUtils appUtils = AppUtils.getInstance();
        File dir = appUtils.getPathDir(appUtils.getStoragePath(context) + "/ewatersys/picture");
        // The file is named by the current milliseconds plus ".jpg", in the folder getPathDir
        // returns for the app's picture path.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private Uri toUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Streams the content in 8 KB chunks. A null stream becomes an IOException, and both streams
     * are closed in finally.
     */
    private void copy(Context context, Uri uri, File target) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
