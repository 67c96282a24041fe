package dbsupport

import android.database.MatrixCursor

/**
 * A cursor with no columns and no rows, handed back by MultiTaskDatabase when a query cannot run.
 */
class FallbackCursor : MatrixCursor(arrayOf())
