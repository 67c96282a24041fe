package app.http

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpRequestBuilder2Test {
    @Test
    fun twoFilesAreSentAsFormData() {
        val builder = HttpRequestBuilder2("POST")
        builder.requestBuilder.url("http://127.0.0.1/upload")
        builder.fileParts["a"] = File.createTempFile("part_a", ".jpg")
        builder.fileParts["b"] = File.createTempFile("part_b", ".jpg")
        val type = builder.buildRequest().body!!.contentType()!!
        assertEquals("multipart/form-data", "${type.type}/${type.subtype}")
    }
}
