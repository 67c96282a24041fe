package dbsupport

import android.database.MatrixCursor

/**
 * A cursor with no columns and no rows, handed back by the databases when a query cannot run.
 */
class EmptyCursor : MatrixCursor(arrayOf())
