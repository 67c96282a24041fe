/*
 * Merges H5 tracking parameters, order big-data JSON, businessData and openParams into either a
 * subscription window config's pointArgs or a new ConcurrentHashMap. Both methods use the old big
 * data only when the order JSON is empty. Parsed JSON entries beat trackParams on a shared key.
 * Non-empty businessData and openParams are written last under their own keys.
 */
package app.bigdata

import app.analytics.Logger2
import app.archive.JsonUtils

import com.renvozo.library.mtsub.core.gson.GsonUtils
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

import java.util.concurrent.ConcurrentHashMap

object PointArgsUtils {

    /**
     * 将 H5 传入的 pointArgs 参数应用到 MTSubWindowConfig
     *
     * @param mtSubWindowConfigTemp 订阅窗口配置对象
     * @param trackParams 跟踪参数
     * @param orderBigData 订单大数据
     * @param businessData 业务数据
     * @param openParams 开放参数
     * @param oldBigData 旧版大数据
     * @param fillBigData 是否填充大数据
     */
    @JvmStatic
    fun applyPointArgs(
        mtSubWindowConfigTemp: MTSubWindowConfigForServe,
        trackParams: HashMap<String, String>,
        orderBigData: String,
        businessData: String,
        openParams: String,
        oldBigData: HashMap<String, String>,
        fillBigData: Boolean
    ) {
        // For example, empty orderBigData with oldBigData {a=1} serializes that map; otherwise
        // orderBigData is used as is.
        val bigData = if (orderBigData.isEmpty() && oldBigData.size > 0) {
            GsonUtils.getGson().toJson(oldBigData)
        } else {
            orderBigData
        }

        // A failure while copying is logged and swallowed, so the later steps still run.
        try {
            for ((key, value) in trackParams) {
                mtSubWindowConfigTemp.pointArgs.customParams[key] = value
                // trackParams only fill missing transferData keys, so values already there
                // survive.
                if (fillBigData && !mtSubWindowConfigTemp.pointArgs.transferData.contains(key)) {
                    mtSubWindowConfigTemp.pointArgs.transferData[key] = value
                }
            }
        } catch (t: Throwable) {
            Logger2.error("MTSubH5ArgsUtils", t, t.message)
        }

        if (bigData.isNotEmpty()) {
            val parsedMap = JsonUtils.parseJsonToMap(bigData)
            // A null parse result leaves transferData unchanged.
            parsedMap?.let {
                for ((key, value) in it) {
                    mtSubWindowConfigTemp.pointArgs.transferData[key] = value
                }
            }
        }

        if (businessData.isNotEmpty()) {
            mtSubWindowConfigTemp.pointArgs.transferData["businessData"] = businessData
        }
        if (openParams.isNotEmpty()) {
            mtSubWindowConfigTemp.pointArgs.transferData["openParams"] = openParams
        }
        // The flags are only raised here; false leaves their earlier values.
        if (fillBigData) {
            mtSubWindowConfigTemp.isFillBigDataAll = true
            mtSubWindowConfigTemp.isFillBigData = true
        }
    }

    /**
     * 构建 ConcurrentHashMap 格式的大数据
     *
     * @param bigData 订单大数据（JSON 字符串格式）
     * @param trackParams 跟踪参数 Map
     * @param businessData 业务数据
     * @param openParams 开放参数
     * @param oldBigData 旧版大数据
     * @param fillBigData 是否填充大数据（将 trackParams 合并进去）
     * @return ConcurrentHashMap 格式的大数据
     */
    @JvmStatic
    fun buildBigData(
        bigData: String,
        trackParams: HashMap<String, String>,
        businessData: String,
        openParams: String,
        oldBigData: String,
        fillBigData: Boolean
    ): ConcurrentHashMap<String, String> {
        // The result is bigData when non-empty, else oldBigData.
        val finalBigData = bigData.ifEmpty { if (oldBigData.isNotEmpty()) oldBigData else "" }
        var result = ConcurrentHashMap<String, String>()

        if (finalBigData.isNotEmpty()) {
            // The parsed map itself becomes the result; on null the result stays a new empty map.
            JsonUtils.parseJsonToMap(finalBigData)?.let {
                result = it
            }
        }

        if (fillBigData) {
            for ((key, value) in trackParams) {
                // Example: JSON {a=1} with trackParams {a=2, b=3} gives {a=1, b=3}.
                if (!result.containsKey(key)) {
                    result[key] = value
                }
            }
        }

        if (businessData.isNotEmpty()) {
            result["businessData"] = businessData
        }
        if (openParams.isNotEmpty()) {
            result["openParams"] = openParams
        }
        return result
    }
}
