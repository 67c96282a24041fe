/*
 * Subclasses Gson's TypeToken so List<TutorialTabModel> keeps its generic element type at runtime
 * for parsing.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.model.TutorialTabModel
import com.google.gson.reflect.TypeToken

class AlertDialogBody :TypeToken<List<TutorialTabModel>>() {
}
