package com.renvozo.library.mtsubxml

/**
 * An action that opens the service agreement dialog for a product before it is paid for
 * (ui.ShowAgreementAction, ui.AgreementDialogOpener). Not to be confused with
 * ui.AgreementDialogCallback, which answers that dialog's agree and close buttons.
 */
interface AgreementDialogCallback {
    fun showAgreementDialog()
}
