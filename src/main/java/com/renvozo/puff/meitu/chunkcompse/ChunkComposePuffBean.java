package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.uploader.wrapper.ICustomPuffUploader;

/**
 * The bean of the composition step of a chunked upload: it carries the uploaded parts' URLs and
 * is sent by ChunkComposeUploader instead of a file uploader.
 */
class ChunkComposePuffBean extends PuffBean {
    private final ChunkComposeEntry chunkComposeEntry;

    ChunkComposePuffBean(String module, String filePath, ChunkComposeEntry entry, PuffOption puffOption) {
        super(module, filePath, puffOption);
        this.chunkComposeEntry = entry;
    }

    ChunkComposeEntry getChunkComposeEntry() {
        return chunkComposeEntry;
    }

    @Override
    public Class<? extends ICustomPuffUploader> customUploader() {
        return ChunkComposeUploader.class;
    }

    /**
     * The compose step uploads no file of its own, so there is no local file to check.
     */
    @Override
    public boolean isNeedCheckUploadFile() {
        return false;
    }
}
