@file:JvmName("SharedPanel")

package app.compose.actions

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R

/**
 * The About page that Settings opens: a back row, the app's name and version, and the links to the
 * Terms of Service and the Privacy Policy.
 */
@Composable
fun AboutPanel(
    onBackClick: () -> Any?,
    onTermsClick: () -> Any?,
    onPrivacyClick: () -> Any?,
) {
    val context = LocalContext.current
    val version = remember(context) { versionName(context) }
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp).clickable { onBackClick() }.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "<", fontSize = 20.sp)
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.app_name),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(R.string.about_version, version),
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 4.dp),
            fontSize = 13.sp,
        )
        Spacer(modifier = Modifier.height(32.dp))
        AboutLink(stringResource(R.string.terms_of_services), onTermsClick)
        AboutLink(stringResource(R.string.privacy_policy), onPrivacyClick)
    }
}

@Composable
private fun AboutLink(title: String, onClick: () -> Any?) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).clickable { onClick() }.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, modifier = Modifier.weight(1f), fontSize = 15.sp)
        Text(text = ">", fontSize = 15.sp)
    }
}

private fun versionName(context: Context): String =
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

/** The page as the localization check shows it. */
@Composable
fun SharedPanelPreview() {
    AboutPanel(onBackClick = {}, onTermsClick = {}, onPrivacyClick = {})
}

/** The page as the view check shows it. */
@Composable
fun ProcessingContent() {
    AboutPanel(onBackClick = {}, onTermsClick = {}, onPrivacyClick = {})
}
