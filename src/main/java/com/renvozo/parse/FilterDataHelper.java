/*
 * Builds a FilterData from a config path and a base path by having native code parse them. It
 * returns null when parsing gives a zero handle.
 */
package com.renvozo.parse;

import android.text.TextUtils;
import android.util.Log;

import com.renvozo.core.MTFilterLibrary;

public class FilterDataHelper extends MTFilterLibrary
{
    public static FilterData createFilterData(String configPath, String basePath)
    {
        long handle;
        // Every occurrence of "assets/" is removed, so "assets/filter/a" becomes "filter/a". Null
        // or empty paths are passed on unchanged.
        if (!TextUtils.isEmpty(basePath)) {
            basePath = basePath.replaceAll("assets/","");
        }
        if (!TextUtils.isEmpty(configPath)) {
            configPath = configPath.replaceAll("assets/","");
        }
        // If the first native call throws anything, the library is loaded again and the call is
        // tried once more. If that second call fails, the error reaches the caller.
        try{
            handle = nParserFilterData(configPath, basePath, 0, 0);
        }catch (Throwable throwable){
            Log.e("Lier_filterGL"," nParserFilterData fail. try again!");
            MTFilterLibrary.loadMTFilterLibrary();
            handle = nParserFilterData(configPath, basePath, 0, 0);
        }
        FilterData filterData = null;
        if (handle != 0L) {
            filterData = new FilterData(handle);
        }
        return filterData;
    }

    private static native long nParserFilterData(String configPath, String basePath, int firstFlag, int secondFlag);
}
