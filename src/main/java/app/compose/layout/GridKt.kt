/*
 * Works out how many rows of four cells are needed for a count of items, capped by maxRows, and
 * emits a column of rows whose cells each take an equal share of the width. One counter runs
 * across all rows, so each filled cell gets its 0-based position in the whole sequence, and cells
 * at or past numItems are drawn as empty boxes.
 */
@file:JvmName("GridKt")

package app.compose.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/*
 integer arithmetic that rounds up instead of normal division
 */
private fun div(dividend: Int, divisor: Int): Int {
  // Only a positive remainder adds one, so a negative dividend rounds toward zero, and a zero
  // divisor throws. Example: 10 and 4 give 2 plus 1, which is 3 rows.
  val isRemainder = (dividend % divisor > 0)
  val remainderInt = if (isRemainder) 1 else 0
  return (dividend / divisor) + remainderInt
}

/**
 * Lays out [numItems] cells in rows of four; the last row is padded with empty cells.
 */
@Composable
fun Grid(
  numItems: Int,
  modifier: Modifier,
  maxRows: Int = Int.MAX_VALUE,
  verticalArrangement: Arrangement.Vertical,
  horizontalArrangement: Arrangement.Horizontal,
  item: @Composable (row: Int) -> Unit
) {
  val column = 4
  // When maxRows caps the count, items beyond row times four are never shown.
  val row = div(numItems, column).coerceAtMost(maxRows)
  Column(
    modifier = modifier,
    verticalArrangement = verticalArrangement,
    horizontalAlignment = Alignment.Start
  ) {
    var i = 0
    repeat(row) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top,
      ) {
        repeat(column) {
          if (i < numItems) {
            Box(
              modifier = Modifier.weight(1f).fillMaxHeight(),
              contentAlignment = Alignment.TopStart,
              content = { item(i) },
            )
          } else {
            Box(modifier = Modifier.weight(1f).fillMaxHeight())
          }
          // This also increments for padding cells, so each row starts at its row index times
          // four.
          i++
        }
      }
    }
  }
}
