package com.renvozo.onelinker.internal

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** After an update the app's archive is found in the package's new install directory, whose suffix may hold '-'. */
class ApkPathResolverTest {
    @get:Rule val root = TemporaryFolder()

    @Test
    fun movedArchiveIsFoundInTheSamePackagesNewDirectory() {
        File(root.newFolder("com.other-x2"), "base.apk").createNewFile()
        val moved = File(root.newFolder("com.app-Qz-9w=="), "base.apk").apply { createNewFile() }

        assertEquals(moved.path, ApkPathResolver.findApkPath(root.root.path + "/com.app-Ab-c1==/base.apk"))
    }
}
