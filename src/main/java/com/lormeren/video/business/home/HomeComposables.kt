package com.lormeren.video.business.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import java.text.SimpleDateFormat
import java.util.Locale

/** Label colour of the selected project tab, and of the pager indicator under it. */
val colorWarningYellow: Color = Color(0xFFFFC53D)

/** Label colour of the tabs that are not selected. */
val colorErrorRed: Color = Color(0xFFFF6B6B)

/** Values shared by the project cards of the home projects tab. */
object HomeComposables {
    /** Title colour of a card; its date line uses it at half alpha. */
    val colorSubtitleGray: Color = Color(0xFFB8B8C0)

    /** The date line of a card, e.g. 2024-05-01 14:30, in the device's locale. */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
}

/** Background of the quick feature row while the banner is fully shown. */
val QuickRowColorStart: Color = Color(0x00000000)

/** Background of the quick feature row once the banner has collapsed onto it. */
val QuickRowColorEnd: Color = Color(0xFF000000)

/** Tint of the action button on a project row (ProjectItemSlot). */
internal val colorBadgeOrangeAlt: Color = Color(0xFFFF8A3D)

/** Description text of the empty-projects card, white at 60% alpha. */
internal val secondaryColor: Color = Color(0x99FFFFFF)

/** Fill of the card's "start from scratch" pill. */
internal val tealColor: Color = Color(0xFF14B8A6)

/** Fill of the card's second pill. */
internal val lightBlueColor: Color = Color(0xFF4FA3FF)

/** A fully rounded (pill) shape for the card's two buttons. */
internal val pillShape: Shape = RoundedCornerShape(50)
