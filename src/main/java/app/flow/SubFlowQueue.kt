/*
 * Collects GroupStep sub-flows in insertion order in a LinkedList.
 */
package app.flow

import java.util.LinkedList

class SubFlowQueue<Request> {
    val subFlows = LinkedList<GroupStep<Request>>()
    fun addSubFlow(subFlow: GroupStep<Request>) {
        subFlows.add(subFlow)
    }
}
