package app.navigation.args

import androidx.navigation.NavArgument

class NavArgumentsBuilder {
    val arguments = LinkedHashMap<String, NavArgument>()

    fun addArgument(
        name: String,
        type: NavTypeBase<*>,
        isNullable: Boolean = false,
        defaultValue: Boolean? = null,
    ) {
        val builder = NavArgument.Builder()
        builder.setType(type)
        builder.setIsNullable(isNullable)
        if (isNullable || defaultValue != null) {
            builder.setDefaultValue(defaultValue)
        }
        arguments[name] = builder.build()
    }
}
