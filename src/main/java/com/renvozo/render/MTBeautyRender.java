/*
 * Configures a beauty filter on top of MTFilterGLRender. initGLFilter picks a plist under the 1005
 * or 1009 material folder for each BeautyType, loads it through FilterDataHelper and installs it
 * with setFilterData. It also records which MTFilterType id later uniform writes should target.
 * Skin and white strengths start from the loaded data. Each setter caches its value for the
 * matching getter and pushes it to the shader as a float uniform via changeUniformValue.
 */
package com.renvozo.render;

import com.renvozo.core.MTFilterGLRender;
import com.renvozo.core.MTFilterType;
import com.renvozo.parse.FilterData;
import com.renvozo.parse.FilterDataHelper;

public class MTBeautyRender extends MTFilterGLRender {

    public enum BeautyType {
        Beauty_ScaleBeautyLevel, Beauty_ScaleBeauty, Beauty_MeiYanNew, Beauty_Makeup, Beauty_Meiyan_Anatta
    }

    /**
     * MTFilterType id that every uniform write in this class targets; it stays 0 until
     * initGLFilter has run.
     */
    private int beautyType;
    private float clarityAlpha;
    private float skinAlpha;
    private float whiteAlpha;
    private float faceColorAlpha;

    /**
     * Same as initGLFilter, so switching type also resets skinAlpha and whiteAlpha to the new
     * plist's defaults.
     */
    public void changeGLFilter(BeautyType beautyType) {
        initGLFilter(beautyType);
    }

    public float getClarityAlpha() {
        return clarityAlpha;
    }

    public float getFaceColorAlpha() {
        return faceColorAlpha;
    }

    public float getSkinAlpha() {
        return skinAlpha;
    }

    public float getWhiteAlpha() {
        return whiteAlpha;
    }

    public void initGLFilter(BeautyType type) {

        // ScaleBeautyLevel targets Filter_MeiYan and Meiyan_Anatta targets Filter_MeiYan_Anatta,
        // while the other three types share Filter_MeiYan_Normal with different plists.
        switch (type) {
            case Beauty_ScaleBeautyLevel:
                filterData = FilterDataHelper.createFilterData("1005", "glfilter/1005/drawArray1.plist");
                setFilterData(filterData);
                beautyType = MTFilterType.Filter_MeiYan;
                break;
            case Beauty_ScaleBeauty:
                filterData = FilterDataHelper.createFilterData("1005", "glfilter/1005/drawArray2.plist");
                setFilterData(filterData);
                beautyType = MTFilterType.Filter_MeiYan_Normal;
                break;
            case Beauty_MeiYanNew:
                filterData = FilterDataHelper.createFilterData("1005", "glfilter/1005/drawArray3.plist");
                setFilterData(filterData);
                beautyType = MTFilterType.Filter_MeiYan_Normal;
                break;
            case Beauty_Makeup:
                filterData = FilterDataHelper.createFilterData("1005", "glfilter/1005/drawArray4.plist");
                setFilterData(filterData);
                beautyType = MTFilterType.Filter_MeiYan_Normal;
                break;
            case Beauty_Meiyan_Anatta:
                filterData = FilterDataHelper.createFilterData("1009", "glfilter/1009/configuration.plist");
                setFilterData(filterData);
                beautyType = MTFilterType.Filter_MeiYan_Anatta;
                break;
            default:
                break;
        }

        // Read from the freshly loaded data, so the getters report its defaults; clarityAlpha and
        // faceColorAlpha are not reloaded and keep any earlier value.
        skinAlpha = filterData.getSkinAlpha();
        whiteAlpha = filterData.getWhiteAlpha();
    }

    public void setBeautyEnable(boolean enable) {
        // Enabling writes a full 1.0 rather than any stored strength, and the inherited falpha
        // receives the same value.
        falpha = enable ? 1.0f : 0.0f;
        changeUniformValue(beautyType, "alpha", enable ? 1.0f : 0.0f, MTFilterType.uvt_FLOAT);
    }

    public void setBeautyFaceColorEnable(boolean enable) {
        changeUniformValue(beautyType, "faceColorEnable", enable ? 1.0f : 0.0f, MTFilterType.uvt_FLOAT);
    }

    public void setClarityAlpha(float clarityAlpha) {
        this.clarityAlpha = clarityAlpha;
        changeUniformValue(beautyType, "clarityAlpha", clarityAlpha, MTFilterType.uvt_FLOAT);
    }

    public void setFaceColorAlpha(float faceColorAlpha) {
        this.faceColorAlpha = faceColorAlpha;
        changeUniformValue(beautyType, "faceColorAlpha", faceColorAlpha, MTFilterType.uvt_FLOAT);
    }

    public void setSkinAlpha(float skinAlpha) {
        // Both uniform names receive the same value, so a loaded filter using either name picks it
        // up.
        this.skinAlpha = skinAlpha;
        changeUniformValue(beautyType, "skinAlpha", skinAlpha, MTFilterType.uvt_FLOAT);
        changeUniformValue(beautyType, "skinOpacity", skinAlpha, MTFilterType.uvt_FLOAT);
    }

    public void setWhiteAlpha(float whiteAlpha) {
        this.whiteAlpha = whiteAlpha;
        // As with skin, both the whiteAlpha and whiteOpacity names are written with one value.
        changeUniformValue(beautyType, "whiteAlpha", whiteAlpha, MTFilterType.uvt_FLOAT);
        changeUniformValue(beautyType, "whiteOpacity", whiteAlpha, MTFilterType.uvt_FLOAT);
    }

    /**
     * Parsed data of the current plist, replaced on each initGLFilter call.
     */
    private FilterData filterData;

}
