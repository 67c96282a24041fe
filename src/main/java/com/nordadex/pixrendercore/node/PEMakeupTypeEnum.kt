package com.nordadex.pixrendercore.node

/**
 * Ids step by 1000 from 1000 to 13000, while MakeupType_Other sits apart at 70000, so ids are not
 * contiguous.
 */
enum class PEMakeupTypeEnum (val id: Int) {
    MakeupType_Foundation(1000), // 底妆 为皮肤添加一层淡粉色
    MakeupType_Contour(2000), // 修容 在两颧或鼻侧面打上一层阴影
    MakeupType_Rouge(3000), // 腮红 添加一层粉色的mask
    MakeupType_Eyepupil(4000), // 亮眼 简单理解为亮瞳
    MakeupType_Eyeshadow(5000), // 眼影 添加眼影
    MakeupType_Aegyosal(6000), // 卧蚕 淡淡的白色眼线
    MakeupType_Eyelid(7000), // 眼褶
    MakeupType_Eyeliner(8000), // 搽眼线
    MakeupType_Eyelash(9000), // 根根分明
    MakeupType_Eyebrow(10000), // 眉毛
    MakeupType_Lipstick(11000), // 口红
    MakeupType_Facemask(12000), // 面膜
    MakeupType_Hair(13000), // 头发
    MakeupType_Other(70000); // 其他
}
