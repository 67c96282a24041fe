package com.renvozo.puff.meitu;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.PuffResource;

/**
 * The upload bean that MPuff hands out: a PuffBean whose options carry the access token and user
 * agent of this uploader.
 */
public class MPuffBean extends PuffBean {

    public MPuffBean(String module, String filePath, PuffFileType fileType, PuffOption puffOption) {
        super(module, filePath, fileType, puffOption);
    }

    public MPuffBean(String module, String filePath, PuffOption puffOption) {
        super(module, filePath, puffOption);
    }

    public MPuffBean(String module, PuffResource puffResource, PuffFileType fileType, PuffOption puffOption) {
        super(module, puffResource, fileType, puffOption);
    }

    public MPuffBean(String module, PuffResource puffResource, PuffOption puffOption) {
        super(module, puffResource, puffOption);
    }
}
