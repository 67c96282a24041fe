/*
 * Lists nine blend modes and maps an integer index to the mode at that position in declaration
 * order.
 */
package com.renvozo.mtpasterrender;

public enum MTPasterRenderFilter$MtPsBlendType
{
  MTPSBlend_Normal,  MTPSBlend_Multiply,  MTPSBlend_ColorDeep,  MTPSBlend_Overlay,  MTPSBlend_SoftLight,  MTPSBlend_HardLight,  MTPSBlend_Different,  MTPSBlend_Screen,  MTPSBlend_Divide;
  
  private MTPasterRenderFilter$MtPsBlendType() {}
  
  public static MTPasterRenderFilter$MtPsBlendType getMtPsBlendType(int index)
  {
    MTPasterRenderFilter$MtPsBlendType[] types = values();
    // Any index outside 0 to 8 returns null instead of throwing, so callers must check the result.
    if ((index < types.length) && (index >= 0)) {
      return types[index];
    }
    return null;
  }
}
