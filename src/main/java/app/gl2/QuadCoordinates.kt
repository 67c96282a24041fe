package app.gl2

/**
 * The full-view quad drawn as a four-vertex triangle strip: positions in clip space and the texture
 * coordinates that map the texture upright onto it (texture row 0 at the top of the view).
 */
object QuadCoordinates {
    val vertexCoords: FloatArray = floatArrayOf(
        -1f, -1f,
        1f, -1f,
        -1f, 1f,
        1f, 1f,
    )

    val textureCoords: FloatArray = floatArrayOf(
        0f, 1f,
        1f, 1f,
        0f, 0f,
        1f, 0f,
    )
}
