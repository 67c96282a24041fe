/*
 * Shows a language picker: a scaffold whose top bar is built from the current language and back
 * callback, and whose body is a lazy column of full-width rows filled by the list builder. Each
 * row is a flat button showing the language title, with a check mark at its end when that language
 * is selected. Clicking a row passes its language to the selection callback.
 */
package com.lormeren.video.business.devil.language

import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.composable.AppScaffold
import iconfont.IconFontText
import theme.appColors

/**
 * The lazy column fills the scaffold body, inset by the scaffold's inner padding.
 */
@Composable
fun LanguageScreenView(language: Language?, languages: List<Language>,
    onSelectLanguage: (Language) -> Unit, onBackButtonClick: () -> Unit) = AppScaffold(
    topBar = { LanguageTopBarContent(language, onBackButtonClick).invoke(currentComposer, 0) }
) { innerPadding ->
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        content = remember(languages, language, onSelectLanguage) {
            // Remembered on all three inputs, so the same builder is reused across recompositions
            // and rebuilt only when the list, the current language or the callback changes.
            LanguageListBuilder(
                languages = languages,
                language = language,
                onSelectLanguage = onSelectLanguage
            )
        },
    )
}

@Composable
fun LanguageItem(language: Language, selected: Boolean, onClickItem: (Language) -> Unit) {
    // Enabled and disabled colors are set alike, so the row looks the same in either state, and
    // the 54 dp height with a rectangle shape makes the rows read as a flat list.
    Button(onClick = { onClickItem(language) },
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = appColors().surface,
            contentColor = appColors().onSurface,
            disabledContainerColor = appColors().surface,
            disabledContentColor = appColors().onSurface
        ),
        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 2.dp)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Text(
                modifier = Modifier.align(Alignment.CenterStart),
                text = language.title,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium
            )
            if (selected) {
                // Check mark shown at the end of the selected row
                IconFontText(
                    2131887401,
                    Modifier.align(Alignment.CenterEnd),
                    appColors().primary,
                    fontSize = 17.sp
                )
            }
        }
    }
}
