/*
 * Renders the body of one home-screen project card as a composable lambda taking a column scope,
 * composer and change flags. It stacks three parts vertically: a header row with an optional
 * failure icon and the title, the last-modified date, and a status label. The project item and
 * selection flag are fixed at construction, so each instance draws one card state.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lormeren.video.R
import app.ui.textfield.TextComposables.AdaptiveText
import com.lormeren.video.extension.toNonScaledSp
import com.lormeren.video.project.multitasking.MultiTaskState
import java.util.Date

class HomeItemSlotContent(private val item: ProjectItem, private val selected: Boolean) :
    kotlin.jvm.functions.Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // When the change flags mask to 16 and the composer reports it may skip, the earlier
        // output is kept by jumping to the group end. Otherwise the card content is composed
        // again.
        if ((p3 and 17) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else composeWith(p2, 0) {
            // Header row: failure icon (if any) followed by the title
            Row(modifier = Modifier.height(18.dp)) {
                // The failure icon and its 4dp gap appear only for a failed task, so in every
                // other state the title starts at the row's left edge.
                if (item.state == MultiTaskState.FAILED) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_task_failed),
                        contentDescription = null, modifier = Modifier
                            .padding(top = 2.dp)
                            .size(16.dp)
                    )
                    Spacer(Modifier.size(4.dp))
                }
                // The title is held to one line with an ellipsis so it fits inside the 18dp header
                // row.
                AdaptiveText(
                    item.title,
                    color = HomeComposables.colorSubtitleGray,
                    fontSize = 14.dp.toNonScaledSp(),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(Modifier.height(6.dp))
            // The modified time goes to the Date constructor as epoch milliseconds, then to the
            // shared formatter, and is drawn at half the subtitle alpha.
            AdaptiveText(
                HomeComposables.dateFormat.format(
                    Date(
                        item.modifiedTime
                    )
                ),
                color = HomeComposables.colorSubtitleGray.copy(alpha = 0.5f),
                fontSize = 12.dp.toNonScaledSp(),
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            Spacer(Modifier.height(6.dp))
            // The label gets the type, saved flag, selection and task state, and decides from
            // these what to show.
            TaskStatusLabel(item.projectItemType, item.isSaved, selected, item.state)
        }
    }
}
