/*
 * Builds the records page URL for the current API environment. The root domain comes from the
 * subscription API base URL, the host prefix from the environment, and fixed plus caller-given
 * query parameters follow. On BETA with a base URL containing third-domain.example, the result
 * starts with beta-digiccy.third-domain.example/records.
 */
package subscription.buyer

import app.analytics.Logger2
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue
import appcontext.AppContextHolder
import java.util.Locale

object RecordsUrlBuilder {
    fun buildRecordsUrl(
        appId: Long,
        isDark: Boolean,
        meiyeEntityId: String,
        meidouEntityId: String
    ): String {
        val theme = if (isDark) "dark" else "light"
        val sb = StringBuilder()
        val prefix = "https://"
        val env = AppContextHolder.apiEnvironment
        // 根据接口域名确定根域名，解析失败时使用默认根域名
        var baseSuffix = "main-domain.example"
        // The labeled block lets a failed lookup leave only this block, keeping the default root
        // instead of aborting the build.
        run resolve@{
            val baseUrl = try {
                // Environments map to indexes ONLINE 0, PRE 1, BETA 2, DEV 3 for the lookup.
                ACValue.getBaseUrl(
                    when (env) {
                        MTSubAppOptions.ApiEnvironment.ONLINE -> 0
                        MTSubAppOptions.ApiEnvironment.PRE -> 1
                        MTSubAppOptions.ApiEnvironment.BETA -> 2
                        MTSubAppOptions.ApiEnvironment.DEV -> 3
                    }
                )
            } catch (t: Throwable) {
                Logger2.logError("SubApiDomainResolver", t, "Cannot resolve subscription API domain")
                return@resolve
            }
            // Lower-casing makes the domain match case-insensitive; second-domain.example is
            // checked before third-domain.example.
            val lowerUrl = baseUrl!!.lowercase(Locale.ROOT)
            if (lowerUrl.contains("second-domain.example")) {
                baseSuffix = "second-domain.example"
            } else if (lowerUrl.contains("third-domain.example")) {
                baseSuffix = "third-domain.example"
            }
        }
        sb.append(prefix)
        // PRE and DEV share the same pre host.
        val digiccyHost = when (env) {
            MTSubAppOptions.ApiEnvironment.PRE,
            MTSubAppOptions.ApiEnvironment.DEV -> "pre-digiccy"
            MTSubAppOptions.ApiEnvironment.BETA -> "beta-digiccy"
            MTSubAppOptions.ApiEnvironment.ONLINE -> "digiccy"
        }
        sb.append("$digiccyHost.$baseSuffix")
        sb.append("/records")
        val url1 = sb.toString()
        val sb1 = StringBuilder()
        sb1.append(url1)
        // scene is always sent empty. The entity ids are appended as given, with no encoding.
        sb1.append("?originType=5&needClose=1&appId=")
        sb1.append(appId)
        sb1.append("&scene=&theme=")
        sb1.append(theme)
        sb1.append("&meiyeEntityId=")
        sb1.append(meiyeEntityId)
        sb1.append("&meidouEntityId=")
        sb1.append(meidouEntityId)
        return sb1.toString()
    }
}
