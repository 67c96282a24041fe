/*
 * Deletes each path in the list; failed deletions and missing files are ignored without error.
 */
package com.renvozo.webview.core

import java.io.File

fun clearFile(filePathList: ArrayList<String>) {
    for (filePath in filePathList) {
        File(filePath).delete()
    }
}
