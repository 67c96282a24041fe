/*
 * Builds a credits card in Jetpack Compose: a rounded box that stacks a backdrop bitmap, a
 * horizontal fade into the card colour, and a column with a Pro banner row above a balance row.
 * CreditsCard is the entry point. It passes isPro to the banner's status label, and the balance
 * and two click callbacks to the balance row. The caller therefore owns all state, and each click
 * here only invokes a callback it was given. Colours and brushes are file-level values shared by
 * the pieces, and two fixed-data wrappers render the card once for each isPro value.
 */
@file:JvmName("CreditsComposablesKt")

package app.credits.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector

/** The "+" glyph of the add-credit button. */
private val addCreditIcon: ImageVector = Icons.Filled.Add

/**
 * Draws a 16 dp white icon with a null content description, so it is treated as decorative and the
 * text beside it carries the meaning.
 */
@Composable
private fun ActionIcon(icon: ImageVector) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
}

val highlightColor: Color = Color(4281995109L)

val badgeColor: Color = Color(4279959611L)

val buttonColor: Color = Color(4294178298L)

val blackColor: Color = Color(4278190080L)

/**
 * Passes an Int rather than a Long, so the Color(Int) packed-ARGB overload is used instead of the
 * Long one that the other colours use.
 */
val overlayColor: Color = Color(452984831)

val titleColor: Color = Color(4290625734L)

// Fades the backdrop image into the card colour.
val creditGradient: Brush = Brush.horizontalGradient(
    0.0f to Color.Transparent,
    0.62884f to highlightColor,
    1.0f to highlightColor
)

/**
 * Gives linearGradient no start or end, so by default it runs diagonally across whatever area it
 * paints; ProBadge uses it as the text brush.
 */
val promoGradient: Brush = Brush.linearGradient(
    listOf(Color(4294940507L), Color(4294958745L))
)

/**
 * Makes the whole 86 dp row one click target that calls onClick whatever isPro is. The logo and
 * ProBadge sit at the start, and the badge shows even when isPro is false.
 */
@Composable
public fun CreditActionButton(
    isPro: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(86.dp)
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = 2131231077),
                contentDescription = null,
                modifier = Modifier.size(112.dp, 28.dp)
            )
            ProBadge()
        }
        // Gets its alignment and end padding from this modifier. The modifier is applied before
        // the label's own height, clip and background, so the 16 dp gap falls outside the pill.
        StatusLabel(
            isPro,
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
        )
    }
}

/**
 * Nests two click targets: the outer row opens credit history and the add pill calls
 * onAddCreditClick. A tap on the pill is handled by the inner clickable, so it does not also
 * trigger the history callback.
 */
@Composable
public fun CreditBalanceRow(
    balance: Long?,
    onCreditHistoryClick: () -> Unit,
    onAddCreditClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
    ) {
        // Clips before the background and clickable, which keeps the overlay and the ripple inside
        // the 16 dp corners. The padding comes after clickable, so the padded start area still
        // accepts taps.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(overlayColor)
                .clickable(onClick = onCreditHistoryClick)
                .padding(start = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses weight(1f) so this group takes whatever width remains once the add pill is
            // measured, which pushes the pill to the row's end.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Image(
                        painter = painterResource(id = 2131231076),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp)
                    )
                }
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        text = stringResource(id = 2131888159),
                        color = titleColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 13.sp
                    )
                    // Shows "--" for a null balance; otherwise it prints the raw Long with no
                    // grouping, so 8273 appears as "8273".
                    Text(
                        text = balance?.toString() ?: "--",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Uses RoundedCornerShape(50), which is 50 percent of the size. On this 32 dp row that
            // gives 16 dp corners, a full pill.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .clip(RoundedCornerShape(50))
                    .clickable(onClick = onAddCreditClick)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ActionIcon(addCreditIcon)
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(id = 2131888158),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.2.sp
                )
            }
        }
    }
}

/**
 * Sets a height of 182 dp, which includes 16 dp padding on each side and leaves 150 dp inside.
 * That matches the banner (86 dp) plus the balance row (64 dp) exactly, so changing either height
 * changes the fit.
 */
@Composable
public fun CreditsCard(
    isPro: Boolean,
    balance: Long?,
    onProBannerClick: () -> Unit,
    onCreditHistoryClick: () -> Unit,
    onAddCreditClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(182.dp)
            .padding(16.dp)
    ) {
        // Clips through graphicsLayer, so every child, including the Canvas backdrop, is cut to
        // the 16 dp rounded shape.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    shape = RoundedCornerShape(16.dp)
                    clip = true
                }
                .background(highlightColor)
        ) {
            // Stacks children in call order: the backdrop is drawn first, the gradient is painted
            // over it, and the controls go on top.
            DrawBackdrop()
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(creditGradient)
            )
            Column(modifier = Modifier.fillMaxSize()) {
                CreditActionButton(isPro, onProBannerClick)
                CreditBalanceRow(balance, onCreditHistoryClick, onAddCreditClick)
            }
        }
    }
}

/**
 * Renders the non-Pro card with a fixed balance of 8273 and empty callbacks, centred in the
 * available space.
 */
@Composable
public fun CreditsCardPreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CreditsCard(
            isPro = false,
            balance = 8273L,
            onProBannerClick = {},
            onCreditHistoryClick = {},
            onAddCreditClick = {}
        )
    }
}

/** The card as a subscriber sees it, for the view check of the settings banner. */
@Composable
public fun ResultContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CreditsCard(
            isPro = true,
            balance = 8273L,
            onProBannerClick = {},
            onCreditHistoryClick = {},
            onAddCreditClick = {}
        )
    }
}

/**
 * Decodes the drawable once per Resources instance through remember keyed on resources.
 * Recomposition reuses the bitmap, and a new Resources object triggers a fresh decode.
 */
@Composable
public fun DrawBackdrop() {
    val resources = LocalContext.current.resources
    val backdrop = remember(resources) {
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, 2131231390)
        bitmap.asImageBitmap()
    }
    // Stretches the bitmap to the canvas without keeping its aspect ratio. Float pixel sizes are
    // truncated, so a 328.7 by 150.0 px canvas gives a 328 by 150 destination.
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawImage(
            image = backdrop,
            dstSize = IntSize(size.width.toInt(), size.height.toInt())
        )
    }
}

/**
 * Asks for a 999 dp corner radius, far beyond half the 24 dp height, so the corners are clamped
 * and the badge draws as a full pill.
 */
@Composable
public fun ProBadge() {
    Box(
        modifier = Modifier
            .width(43.dp)
            .height(24.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(badgeColor),
        contentAlignment = Alignment.Center
    ) {
        // Uses Color.Unspecified so the text colour does not override the style, letting the
        // TextStyle brush paint the glyphs with promoGradient.
        Text(
            text = "Pro",
            color = Color.Unspecified,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            style = TextStyle(brush = promoGradient)
        )
    }
}

/**
 * Chooses one of two string resources by isPro. The caller's modifier goes first, so its alignment
 * and padding act outside the grey pill.
 */
@Composable
public fun StatusLabel(
    isPro: Boolean,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(50))
            .background(buttonColor)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = if (isPro) 2131888157 else 2131888156),
            color = blackColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
