/*
 * Chooses which popup, if any, should be shown next, and records each showing. Stored popup
 * entities are ranked by weight and filtered by their display quota and trigger, then by
 * subscription status and recent-install status. The first entity left is exposed as a state flow.
 * consume marks one entity as the latest shown, raises its counters and writes the stored list
 * back through the repository.
 */
package com.lormeren.video.dialog

import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DufflePopStateHolder(
    private val popupRepository: DufflePopRepository,
    private val billingRepository: BillingRepository,
) : BasicStateHolder() {

    /**
     * Sorting happens before any filtering, so the survivors stay in descending weight order; ties
     * keep the repository's order because sortedWith is stable.
     */
    val topDialogEntity = combine(
        combine(
            popupRepository.getDufflePopEventFlow().map { it ->
                it.sortedWith(WeightComparator())
                    .filter {
                        it.popCount < it.number && it.trigger.isNeedPop// 过滤掉已经弹的次数大于等于单场景弹窗次数的entity
                    }
            },
            billingRepository.subscriberStatus,
        ) { list, r ->// 按 sub_status 过滤
            return@combine list.filter {
                // 1 always passes, 2 only when subscriberStatus is true, 3 only when false; other
                // values never pass.
                when (it.sub_status) {
                    1 -> true
                    2 -> r
                    3 -> !r
                    else -> false
                }
            }
        },
        billingRepository.recentInstallFlow,
    ) { list, u ->// 按 user_status 过滤
        list.filter {
            // Same rule, checked against recentInstallFlow.
            when (it.user_status) {
                1 -> true
                2 -> u
                3 -> !u
                else -> false
            }
        }
    }
        .map {
            // With two or more candidates, those flagged lastAppear are dropped, and if every one
            // is flagged the list becomes empty and the result is null. A single candidate is kept
            // even when flagged: [A(last)] gives A, while [A(last), B] gives B.
            it.run {
                // 上一个触发的弹框，不再弹出
                if (size > 1) filter { !it.lastAppear }
                else this
            }
        }
        .map { it.getOrNull(0) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null
        )

    // 标记为最近弹出的弹窗，并累加弹出次数
    fun consume(entity: DufflePopEntity) {
        // Works on a one-shot snapshot of the whole stored list rather than the filtered flow, so
        // every entity, eligible or not, has its flag cleared.
        viewModelScope.launch {
            val entityList = popupRepository
                .getDufflePopEventFlow()
                .first()
            entityList.forEach {
                it.lastAppear = false
            }
            (entityList.find { it.rid == entity.rid } ?: entity).apply {
                lastAppear = true
                popCount += 1
                // The trigger's own counter is raised along with the entity's popCount, which the
                // filter compares against number.
                trigger.popCount += 1
            }
            withContext(Dispatchers.IO) {
                popupRepository.updateList(entityList)
            }
        }
    }

    private class WeightComparator : Comparator<DufflePopEntity> {
        // 根据弹窗权重高的在前
        override fun compare(o1: DufflePopEntity, o2: DufflePopEntity): Int {
            // Arguments are swapped so higher weight sorts first: for weights 5 and 2,
            // compareValues(2, 5) is negative, which places 5 ahead.
            return compareValues(o2.weight, o1.weight)
        }
    }
}
