package com.renvozo.library.mtsubxml.ui

/**
 * Removes the recorded time of [key] from [VipSubDialogPresenter.rightsCache]
 * when it still belongs to the cache's current session.
 */
class CacheEntryRemover(
    private val presenter: VipSubDialogPresenter,
    private val key: String,
    private val time: Long,
) : () -> Unit {

    override fun invoke() {
        val cache = presenter.rightsCache
        synchronized(cache) {
            if (time == cache.generation) {
                val stored = cache.generationCache[key]
                if (stored != null && stored == time) {
                    cache.generationCache.remove(key)
                }
            }
        }
    }
}
