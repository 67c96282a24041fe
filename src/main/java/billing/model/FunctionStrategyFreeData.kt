/*
 * Holds a response's function_list array, which Gson parses into a private List<Any> that can be
 * read only through equals, hashCode and toString; objects in it arrive as maps and numbers as
 * Double.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class FunctionStrategyFreeData {
    @SerializedName("function_list")
    private val functionList: List<Any> = listOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionStrategyFreeData) return false

        if (functionList != other.functionList) return false

        return true
    }

    override fun hashCode(): Int {
        return functionList.hashCode()
    }

    override fun toString(): String {
        return "GetFunctionStrategyFreeData(function_list=$functionList)"
    }
}
