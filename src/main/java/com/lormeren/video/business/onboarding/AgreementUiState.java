/*
 * Immutable pair of flags saying whether the agreement and disagreement dialogs should appear at
 * bootstrap, with value-based equality, hashing and a readable toString.
 */
package com.lormeren.video.business.onboarding;

public final class AgreementUiState {

    /**
     * Starting state with neither dialog requested; a single instance can be shared because both
     * fields are final.
     */
    public static final AgreementUiState DEFAULT = new AgreementUiState(false, false);
    public final boolean shouldShowAgreementDialogOnBootstrap;
    public final boolean shouldShowDisagreementDialogOnBootstrap;

    public AgreementUiState(boolean shouldShowAgreementDialogOnBootstrap, boolean shouldShowDisagreementDialogOnBootstrap) {
        this.shouldShowAgreementDialogOnBootstrap = shouldShowAgreementDialogOnBootstrap;
        this.shouldShowDisagreementDialogOnBootstrap = shouldShowDisagreementDialogOnBootstrap;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only when both flags match; the instanceof check also returns false for null.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AgreementUiState)) {
            return false;
        }
        AgreementUiState agreementUiState = (AgreementUiState) obj;
        if (this.shouldShowAgreementDialogOnBootstrap != agreementUiState.shouldShowAgreementDialogOnBootstrap) {
            return false;
        }
        if (this.shouldShowDisagreementDialogOnBootstrap != agreementUiState.shouldShowDisagreementDialogOnBootstrap) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(agreement) + hash(disagreement). Boolean.hashCode gives 1231 for true
        // and 1237 for false, so DEFAULT hashes to 1237 * 31 + 1237 = 39584.
        return Boolean.hashCode(this.shouldShowDisagreementDialogOnBootstrap) + (Boolean.hashCode(this.shouldShowAgreementDialogOnBootstrap) * 31);
    }

    @Override
    public final String toString() {
        return "AgreementUiState(shouldShowAgreementDialogOnBootstrap=" + this.shouldShowAgreementDialogOnBootstrap + ", shouldShowDisagreementDialogOnBootstrap=" + this.shouldShowDisagreementDialogOnBootstrap + ')';
    }
}
