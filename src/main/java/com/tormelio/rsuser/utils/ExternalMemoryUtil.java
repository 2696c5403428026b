/*
 * Chooses cache directories for images and other files. It uses a "/redscarf" tree on external
 * storage when that storage is mounted, and otherwise the app's internal files directory. It
 * creates the directories before returning them.
 */
package com.tormelio.rsuser.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalMemoryUtil {
    private static String TAG = "ExternalMemoryUtil";
    /**
     * Leading slashes matter: the external path is built by plain string concatenation onto the
     * storage root.
     */
    public static final String CACHE_BASE_PATH = "/redscarf";
    public static final String CACHE_IMAGE_PATH = CACHE_BASE_PATH + "/image";
    public static final String CACHE_FILE_PATH = CACHE_BASE_PATH + "/file";

    /**
     * 对给定的SD卡目录进行检测是否正常
     *
     * @return isMounted
     */
    public static boolean isSdcardMounted() {
        // Only the fully mounted state counts as usable; states such as read-only mounting return
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得SD卡目录
     *
     * @return sDirectory
     */
    public static String getSdcardDirectory() {
        // Stays null when storage is not mounted.
        String sDirectory = null;
        if (isSdcardMounted()) {
            File sdcardDirectory = Environment.getExternalStorageDirectory();
            sDirectory = sdcardDirectory.getAbsolutePath();
        }
        return sDirectory;
    }

    /**
     * 图片缓存目录(不可用则使用应用内部目录)
     */
    public static File getImageCacheFile(Context context) {
        File imageCacheFile;
        if (isSdcardMounted()) {
            imageCacheFile = new File(getSdcardDirectory() + CACHE_IMAGE_PATH);
        } else {
            // java.io.File joins the child onto the parent even with its leading slash, giving
            // filesDir/redscarf/image.
            imageCacheFile = new File(context.getFilesDir(), CACHE_IMAGE_PATH);
        }
        if (!imageCacheFile.exists()) {
            // mkdirs also creates any missing parent directories, such as /redscarf.
            imageCacheFile.mkdirs();
        }
        return imageCacheFile;
    }

    /**
     * 其它缓存目录(不可用则使用应用内部目录)
     */
    public static File getOtherCacheFile(Context context) {
        File otherCacheFile;
        if (isSdcardMounted()) {
            otherCacheFile = new File(getSdcardDirectory() + CACHE_FILE_PATH);
        } else {
            // Same fallback as the image directory, giving filesDir/redscarf/file.
            otherCacheFile = new File(context.getFilesDir(), CACHE_FILE_PATH);
        }
        if (!otherCacheFile.exists()) {
            otherCacheFile.mkdirs();
        }
        return otherCacheFile;
    }
}
