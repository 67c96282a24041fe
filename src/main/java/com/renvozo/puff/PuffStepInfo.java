package com.renvozo.puff;

/**
 * One step an upload went through, recorded in its statistics ("steps" / "stepTime").
 */
public class PuffStepInfo {
    private final String step;

    public PuffStepInfo(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }
}
