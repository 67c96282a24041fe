// Stand-in for the native video engine's formula filter part (com.renvozo.media.mtmvcore.formula
// .MTFormulaMediaFilterModel), which the engine's native side makes and fills and no registry serves. The Java
// side only passes it on, so it holds nothing.
package com.renvozo.media.mtmvcore.formula;

public class MTFormulaMediaFilterModel {
}
