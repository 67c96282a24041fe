/*
 * Loads optional debug inputs from external storage: the image paths found under an input
 * directory and a plist of effect parameters, plus a result directory for outputs. The static
 * initializer runs loadEffectParamFromStorage with the default paths and swallows any Throwable.
 * Missing storage or a bad plist therefore leaves effectParams null instead of failing class
 * loading. The typed getters look up a nested dictionary by name in effectParams, then a key
 * inside it, and return false, 0, 0.0f or null when either is missing. isDebug reports whether a
 * parameter dictionary was loaded.
 */
package com.renvozo.core.util;

import android.os.Environment;

import com.renvozo.core.parse.MteDict;
import com.renvozo.core.parse.MtePlistParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MteDebugData {

    /*
     * 为了方便的setup debug 数据。输入图片默认放在 “/sdcard/MEITU_EFFECT/Image”下
     * 结果输出图片默认保存到 “/sdcard/MEITU_EFFECT/Result” 下
     * 效果参数默认从 "/sdcard/MEITU_EFFECT/effect_debug.plist" 中读取。
     */

    private static final String SDcard_DIR = Environment.getExternalStorageDirectory().toString(); // 获取/sdcard

    /**
     * These defaults are declared above the static block so they are already set when it runs;
     * declared below it, they would still be null when passed in.
     */
    private static String DEBUG_PARAM_CONFIG = SDcard_DIR + "/MEITU_EFFECT/effect_debug.plist";
    private static String DEBUG_IMAGE_DIR = SDcard_DIR + "/MEITU_EFFECT/Image";
    private static String DEBUG_IMAGE_RESULT_DIR = SDcard_DIR + "/MEITU_EFFECT/Result";

    // 输入图片列表。
    public static ArrayList<String> imageList = null;

    // 效果参数列表
    public static MteDict effectParams = null;

    static {
        try {
            // The caught Throwable is discarded, so isDebug() is the only sign of whether loading
            // produced parameters.
            loadEffectParamFromStorage(DEBUG_IMAGE_DIR, DEBUG_IMAGE_RESULT_DIR, DEBUG_PARAM_CONFIG);
        } catch (Throwable e) {

        }
    }

    public static boolean booleanValueForKey(String dictName, String key) {
        if (effectParams == null || isTextEmpty(dictName) || isTextEmpty(key)) {
            return false;
        }

        // The cast assumes the named entry is a dictionary; an entry of another type throws
        // ClassCastException instead of returning false.
        MteDict value = (MteDict) effectParams.objectForKey(dictName);
        return value != null && value.booleanValueForKey(key);
    }

    private static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        // 获取扩展名
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        // The extension is the text after the last dot of the whole path, lowercased:
        // "/x/Photo.JPG" gives "jpg", while a path with no dot yields the whole path and matches
        // nothing.
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("jpeg") || FileEnd.equals("gif") || FileEnd.equals("bmp") || FileEnd.equals("webp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    // 清除结果文件夹
    public static void clearResultDir() {
        try {
            deleteDirectory(new File(DEBUG_IMAGE_RESULT_DIR), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With dir false only a directory's contents are removed and the directory stays; with dir
     * true the contents go first and then the directory, since a non-empty directory cannot be
     * deleted.
     */
    private static boolean deleteDirectory(File file, boolean dir) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                if (dir) {
                    deleteDirectory(file, false);
                    file.delete();
                } else {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        deleteDirectory(f, true);
                    }
                }
            }
            // Returns true for any existing path even when individual deletes fail; only a null or
            // missing file gives false.
            return true;
        } else {
            return false;
        }
    }

    public static float floatValueForKey(String dictName, String key) {
        if (effectParams == null || isTextEmpty(dictName) || isTextEmpty(key)) {
            return 0.0f;
        }

        MteDict value = (MteDict) effectParams.objectForKey(dictName);
        if (value == null) {
            return 0.0f;
        }

        return value.floatValueForKey(key);
    }

    public static int getCountOfImagesForBatch() {
        return (imageList == null) ? 0 : imageList.size();
    }

    public static String getDirOfImageForBatch() {
        // 默认 /sdcard/MEITU_EFFECT/Image
        return DEBUG_IMAGE_DIR;
    }

    public static String getDirOfProcessedImageForBatch() {
        // 默认 /sdcard/MEITU_EFFECT/Result
        return DEBUG_IMAGE_RESULT_DIR;
    }

    public static String getPathOfImageWithIndex(int index) {
        // An index at or past the end returns null, while a negative index reaches ArrayList.get,
        // which throws IndexOutOfBoundsException.
        return (imageList != null && index < imageList.size()) ? imageList.get(index) : null;
    }

    public static int intValueForKey(String dictName, String key) {
        if (effectParams == null || isTextEmpty(dictName) || isTextEmpty(key)) {
            return 0;
        }

        MteDict value = (MteDict) effectParams.objectForKey(dictName);
        if (value == null) {
            return 0;
        }

        return value.intValueForKey(key);
    }

    public static boolean isDebug() {
        return effectParams != null;
    }

    private static boolean isTextEmpty(String str) {
        return (str == null || str.length() <= 0 || str.equals(""));
    }

    public static void loadEffectParamFromStorage(String imageDir, String imageResultDir, String paramsConfig) {

        // The arguments replace the stored paths, so the directory getters and clearResultDir use
        // them afterwards; each must be non-null because it is passed to new File.
        if (!DEBUG_IMAGE_DIR.equals(imageDir)) {
            DEBUG_IMAGE_DIR = imageDir;
        }
        if (!DEBUG_IMAGE_RESULT_DIR.equals(imageResultDir)) {
            DEBUG_IMAGE_RESULT_DIR = imageResultDir;
        }
        if (!DEBUG_PARAM_CONFIG.equals(paramsConfig)) {
            DEBUG_PARAM_CONFIG = paramsConfig;
        }

        // create dir if not exist
        File DIR_result = new File(DEBUG_IMAGE_RESULT_DIR);
        if (!DIR_result.exists()) {
            DIR_result.mkdirs();
        }

        File DIR_input = new File(DEBUG_IMAGE_DIR);
        if (!DIR_input.exists()) {
            DIR_input.mkdirs();
        }

        // scan image list in input dir
        imageList = (ArrayList<String>) scanImagePathListForDir(imageDir);

        // parse plist file
        MtePlistParser plistParser = new MtePlistParser();
        // imageList is already assigned here, so if parsing throws, the scanned paths stay in
        // place and effectParams keeps its previous value.
        effectParams = plistParser.parse(paramsConfig, null);

        // 提供支持plist数组也能使用的功能
        if ((effectParams != null) && (effectParams.type() == MteDict.DICT_TYPE.TYPE_ARRAY) && (effectParams.size() == 1)) {
            // A root array with exactly one element is unwrapped to that element, so a one-item
            // top-level array works like a plain dictionary; arrays of any other size are kept as
            // they are.
            effectParams = (MteDict) effectParams.objectForIndex(0);
        }
    }

    private static List<String> scanImagePathListForDir(String dirPath) {

        // Returns null for an empty path, a missing directory or a failed listing, but an empty
        // list for a readable folder with no images.
        if (isTextEmpty(dirPath)) {
            return null;
        }

        File scanDir = new File(dirPath);
        if (!scanDir.exists()) {
            return null;
        }

        File[] files = scanDir.listFiles();
        if (files == null) {
            return null;
        }

        ArrayList<String> fileList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists() && files[i].isDirectory()) {
                // Subdirectories are scanned recursively and their paths appended in place, so the
                // result is depth-first in listFiles order.
                List<String> subFile = scanImagePathListForDir(files[i].getPath());
                for (int j = 0; (subFile != null) && (!subFile.isEmpty()) && (j < subFile.size()); j++) {
                    fileList.add(subFile.get(j));
                }
            } else if ((files[i].exists()) && (files[i].isFile()) && (checkIsImageFile(files[i].getPath()))) {
                fileList.add(files[i].getPath());
            }
        }
        return fileList;
    }

    public static String stringValueForKey(String dictName, String key) {

        if (effectParams == null || isTextEmpty(dictName) || isTextEmpty(key)) {
            return null;
        }

        MteDict value = (MteDict) effectParams.objectForKey(dictName);
        if (value == null) {
            return null;
        }

        return value.stringValueForKey(key);
    }
}
