package app.credit

/**
 * Writes a pay scene of the function price response for the debug price dump; the server's scene
 * codes carry no names in the app, so the code itself is written (-1 when the response had none).
 */
object PaySceneFormatter {
    fun format(payScene: Int): String = payScene.toString()
}
