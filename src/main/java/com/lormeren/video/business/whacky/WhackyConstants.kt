package com.lormeren.video.business.whacky

object WhackyConstants {
    /**
     * The material fields asked for with category_materials (with_material_detail_fields): the
     * ones HotPickListParser reads from each listed material.
     */
    const val CATEGORY_MATERIAL_PARAM = "name,credits,is_hot,is_new,thumbnail,video_file,scene_types,pic_num,duration"
}
