/*
 * Runs a dark-corner filter loaded from the 1007 plist and keeps that plist's alpha as the enabled
 * strength. changeDarkType switches style on the same FilterData and reinstalls it, so
 * initGLFilter must have run first.
 */
package com.renvozo.render;

import com.renvozo.core.MTFilterGLRender;
import com.renvozo.core.MTFilterType;
import com.renvozo.parse.FilterData;
import com.renvozo.parse.FilterDataHelper;

public class MTDarkCornerRender extends MTFilterGLRender {

    public void changeDarkAlpha(float text_alpha) {
        changeUniformValue(MTFilterType.Filter_DarkCorner, "alpha", text_alpha, MTFilterType.uvt_FLOAT);
    }

    public void changeDarkType(String materialId) {
        filterData.setDarkStyle(materialId);
        setFilterData(filterData);
    }

    public float getDarkAlpha() {
        return darkAlpha;
    }

    public void initGLFilter() {
        filterData = FilterDataHelper.createFilterData("1007", "glfilter/1007/drawArray.plist");
        darkAlpha = filterData.getDarkAlpha();
        setFilterData(filterData);

    }

    public void setDarkCornerEnable(boolean enable) {
        // Enabling writes the plist default, not a value given to changeDarkAlpha, because that
        // value is not stored.
        changeDarkAlpha(enable ? darkAlpha : 0.0f);
    }

    private float darkAlpha;
    private FilterData filterData;
}
