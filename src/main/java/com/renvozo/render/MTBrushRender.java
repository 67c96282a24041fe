/*
 * Runs a sub-brush filter whose material id and plist path come from the caller. initGLFilter
 * records the brush type and installs the data. The overridden setFilterData then caches the
 * data's detail and light values as glow and matte, and replays the brush type. Replaying sends
 * effectType as the enum ordinal unless the type is Glitter. The glow and matte setters cache
 * their value and write the details or light uniform.
 */
package com.renvozo.render;

import com.renvozo.core.MTFilterGLRender;
import com.renvozo.core.MTFilterType;
import com.renvozo.parse.FilterData;
import com.renvozo.parse.FilterDataHelper;

public class MTBrushRender extends MTFilterGLRender {
    public enum BrushType {
        Brush_Glow, Brush_Matte, Brush_Glitter
    }

    private float fGlowValue;
    private float fMatteValue;
    private BrushType mBrushType;
    private FilterData filterData;

    public float getGlowValue() {
        return fGlowValue;
    }

    public float getMatteValue() {
        return fMatteValue;
    }

    public void initGLFilter(BrushType brushType, String materialId, String drawArrayPath) {
        // mBrushType must be set before setFilterData below, which passes it to setBrushType; that
        // calls ordinal() on it and would throw on null.
        switch (brushType) {
            case Brush_Glow:
                mBrushType = BrushType.Brush_Glow;
                break;
            case Brush_Matte:
                mBrushType = BrushType.Brush_Matte;
                break;
            case Brush_Glitter:
                mBrushType = BrushType.Brush_Glitter;
                break;
        }

        filterData = FilterDataHelper.createFilterData(materialId, drawArrayPath);
        setFilterData(filterData);
    }

    public void setBrushType(BrushType mBrushType) {
        this.mBrushType = mBrushType;
        // Glitter sends no effectType, so the uniform keeps its previous value; Glow sends 0 and
        // Matte 1, their ordinals.
        if (this.mBrushType != BrushType.Brush_Glitter) {
            changeUniformValue(MTFilterType.Filter_AB_Subbrush, "effectType", mBrushType.ordinal(),
                    MTFilterType.uvt_INT);
        }
    }

    @Override
    public boolean setFilterData(FilterData filterData) {
        boolean res = super.setFilterData(filterData);
        // Defaults are read only when the data has a native object; otherwise the previous glow
        // and matte values stay.
        if (filterData!=null&&filterData.nativePointer != 0) {
            this.fGlowValue = filterData.getSubbrushDetail();
            this.fMatteValue = filterData.getSubbrushLight();
        }
        // Runs even for null data, so mBrushType must already be non-null here.
        setBrushType(mBrushType);
        return res;
    }

    public void setGlowValue(float fGlowValue) {
        this.fGlowValue = fGlowValue;
        changeUniformValue(MTFilterType.Filter_AB_Subbrush, "details", fGlowValue, MTFilterType.uvt_FLOAT);
    }

    public void setMatteValue(float fMatteValue) {
        this.fMatteValue = fMatteValue;
        changeUniformValue(MTFilterType.Filter_AB_Subbrush, "light", fMatteValue, MTFilterType.uvt_FLOAT);
    }

    public void setSubbrushMaskTexture(int texture) {}

}
