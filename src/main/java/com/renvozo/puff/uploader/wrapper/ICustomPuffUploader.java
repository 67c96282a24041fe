/*
 * Extends the uploader contract with one hook that takes extra per-upload settings from a
 * PuffBean.
 */
package com.renvozo.puff.uploader.wrapper;

import com.renvozo.puff.PuffBean;

/**
 * 可从 PuffBean 初始化额外参数的上传器
 */
public interface ICustomPuffUploader extends IPuffUploader
{

    void initOtherParams(PuffBean puffBean);

}
