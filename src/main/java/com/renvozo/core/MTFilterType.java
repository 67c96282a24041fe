/*
 * Holds integer codes for filter kinds and for uniform value types, plus an enum of scale choices.
 * The fields are public static but not final, so any code can reassign them at runtime. Every
 * filter code except Filter_None lies between 1000 and 1202. The uvt_ codes lie between 1 and 44,
 * so a uvt_ code and a filter code never share a value.
 */
package com.renvozo.core;

public class MTFilterType {
    public static int Filter_AB = 1002;
    public static int Filter_AB_Glitter = 1101;
    public static int Filter_AB_InkWorkC1 = 1106;
    public static int Filter_AB_InkWorkH8 = 1107;
    public static int Filter_AB_InkWorkL6 = 1108;
    public static int Filter_AB_InkWorkO1 = 1110;
    public static int Filter_AB_InkWorkR5 = 1109;
    public static int Filter_AB_InkWorkT1 = 1111;
    public static int Filter_AB_Mask = 1003;
    public static int Filter_AB_Paint = 1102;
    public static int Filter_AB_Particle_Noise = 1104;
    public static int Filter_AB_RedEyes = 1103;
    public static int Filter_AB_Subbrush = 1100;
    public static int Filter_AB_ToneCurve = 1105;
    public static int Filter_BlurAlong = 1006;
    public static int Filter_BlurAlongV2 = 1097;
    public static int Filter_BokehBlur = 1098;
    public static int Filter_DarkCorner = 1007;
    public static int Filter_DetailsFilter = 1202;
    public static int Filter_Dispersion = 1096;
    public static int Filter_Gaussian = 1004;
    public static int Filter_Mapy = 1001;
    public static int Filter_MeiYan = 1005;
    public static int Filter_MeiYan_Anatta = 1009;
    public static int Filter_MeiYan_Normal = 1008;
    public static int Filter_NewDrawArray = 1011;
    /**
     * Filter_None is 0, the only filter code below 1000.
     */
    public static int Filter_None = 0;
    public static int Filter_Noise = 1095;
    public static int Filter_Old = 1000;
    public static int Filter_Partynow_NoiseColorOffset = 1060;
    public static int Filter_Slider = 1099;
    public static int Filter_SoftHair = 1010;
    /**
     * Uniform value type codes. For the vector and matrix codes the last digit matches the size in
     * the name, for example uvt_VECT3 is 33 and uvt_MAT4 is 44.
     */
    public static int uvt_FLOAT = 1;
    public static int uvt_FLOAT_ARRAY = 11;
    public static int uvt_INT = 2;
    public static int uvt_INT_ARRAY = 22;
    public static int uvt_MAT2 = 42;
    public static int uvt_MAT3 = 43;
    public static int uvt_MAT4 = 44;
    public static int uvt_VECT2 = 32;
    public static int uvt_VECT3 = 33;
    public static int uvt_VECT4 = 34;

    /**
     * Ordinals follow the declaration order, from Filter_Scale_NO at 0 to Filter_Scale_Other at 5,
     * so reordering the constants changes any stored ordinal.
     */
    public enum MTFilterScaleType {
        Filter_Scale_NO,
        Filter_Scale_4_3,
        Filter_Scale_16_9,
        Filter_Scale_1_1,
        Filter_Scale_9_20,
        Filter_Scale_Other
    }
}
