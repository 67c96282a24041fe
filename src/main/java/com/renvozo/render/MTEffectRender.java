/*
 * Sets strength uniforms for several effect filters and reports material errors to an optional
 * listener. setFilterData caches the loaded data's alpha as both original and current effect
 * alpha, and takes its filter id. setEffectAlpha then targets that id. setBlurAlpha and setDegree
 * each write one value to several filter types at once, and the getters return the last cached
 * values.
 */
package com.renvozo.render;

import com.renvozo.core.MTFilterGLRender;
import com.renvozo.core.MTFilterType;
import com.renvozo.parse.FilterData;

import java.util.List;

public class MTEffectRender extends MTFilterGLRender {
    private float mOriginalAlpha = 1f;
    private float mEffectAlpha = 1f;
    private float mEffectDegree = 0f;

    private FilterListener mListener;

    public float getEffectAlpha() {
        return mEffectAlpha;
    }

    public float getEffectDegree() {
        return mEffectDegree;
    }

    public float getOriginalAlpha() {
        return mOriginalAlpha;
    }

    public void materialError() {
        if (mListener != null) {
            // Passes null rather than a list, so a listener must accept a null argument.
            mListener.onError(null);
        }
    }

    public void setBlurAlpha(float blurAlpha) {
        changeUniformValue(MTFilterType.Filter_MeiYan_Normal, "alpha", blurAlpha, MTFilterType.uvt_FLOAT);
        changeUniformValue(MTFilterType.Filter_SoftHair, "gain", blurAlpha, MTFilterType.uvt_FLOAT);
        changeUniformValue(MTFilterType.Filter_Slider, "slider", blurAlpha, MTFilterType.uvt_FLOAT);
        // Shares mEffectAlpha with setEffectAlpha, so getEffectAlpha reflects whichever of the two
        // ran last.
        mEffectAlpha = blurAlpha;
    }

    public void setDegree(float degree) {
        changeUniformValue(MTFilterType.Filter_Noise, "degree", degree, MTFilterType.uvt_FLOAT);
        changeUniformValue(MTFilterType.Filter_Dispersion, "degree", degree, MTFilterType.uvt_FLOAT);
        mEffectDegree = degree;
    }

    public void setEffectAlpha(float effectAlpha) {
        changeUniformValue(MTFilterType.Filter_Old, "alpha", effectAlpha, MTFilterType.uvt_FLOAT);
        mEffectAlpha = effectAlpha;
        // filterID is 0 until setFilterData replaces it with the data's id; when that id is -1,
        // alpha goes to Filter_Old, otherwise to the filter with that id.
        if (this.filterID != -1) {
            changeUniformValue(filterID, "alpha", effectAlpha, MTFilterType.uvt_FLOAT);
        } else {
            changeUniformValue(MTFilterType.Filter_Old, "alpha", effectAlpha, MTFilterType.uvt_FLOAT);
        }
    }

    @Override
    public boolean setFilterData(FilterData filterData) {
        boolean res = super.setFilterData(filterData);
        if (filterData!=null && filterData.nativePointer != 0) {
            // Both reset to the new data's default, so getOriginalAlpha keeps the default while
            // mEffectAlpha follows later changes.
            mEffectAlpha = mOriginalAlpha = filterData.getFilterAlpha();
            filterID = filterData.getFilterId();
        }
        return res;
    }

    public void setFilterListener(FilterListener filterListener) {
        mListener = filterListener;
    }

    public void setPointCoordinate(float[] pointCoordinate) {
        // Sent as a vec2 uniform, so the array is read as x,y pairs.
        changeUniformValue_floatArray(MTFilterType.Filter_Dispersion, "coordinate", pointCoordinate,
                MTFilterType.uvt_VECT2);
    }

    /**
     * Id of the current filter taken from setFilterData; 0 before any data is loaded.
     */
    private int filterID = 0;

    public interface FilterListener {
        void onError(List<String> list);
    }

}
