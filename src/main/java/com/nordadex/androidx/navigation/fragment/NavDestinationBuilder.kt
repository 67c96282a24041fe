/*
 * Turns a NavPath and its ordered argument map into a navigator destination. Its route is the path
 * plus one query placeholder per argument, and that route is written back into the NavPath so
 * getRoute works afterwards.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.navigation.NavArgument
import com.nordadex.konnect.logger.Logger
import kotlin.reflect.KClass

abstract class NavDestinationBuilder<Node : NavFragment, Destination : FragmentNode>(
    protected val navigator: FragmentNavigator2<*>,
    protected val node: NavPath<*>,
    protected val nodeClass: KClass<out Node>,
    protected val arguments: LinkedHashMap<String, NavArgument>
) {

    /** Builds the destination with everything this builder resolved. */
    abstract fun build(): Destination

    fun buildRoute(): Destination {
        val navNode = navigator.createDestination() as FragmentNode
        // Example: path detail with arguments id and then tab gives detail?id={id}&tab={tab}. The
        // map's insertion order fixes the order of the placeholders.
        val stringBuffer = StringBuilder(node.path)
        var firstQuery = true
        arguments.forEach {
            val name = it.key
            if (firstQuery) {
                firstQuery = false
                stringBuffer.append("?$name={$name}")
            } else {
                stringBuffer.append("&$name={$name}")
            }

            navNode.addArgument(name, it.value)
        }
        val fullPath = stringBuffer.toString()
        navNode.route = fullPath

        navNode.setClassName(nodeClass.java.name)
        node.setup(fullPath)

        Logger.d { "NavNode route $fullPath" }
        return navNode as Destination
    }
}
