package app.cashier

/** The theme the host app gives the Dukpay cashier dialog's content; 0 keeps the default one. */
object CashierThemeConfig {
    @JvmStatic
    var themeResId: Int = 0
}
