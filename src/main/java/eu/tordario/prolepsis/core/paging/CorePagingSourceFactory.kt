/*
 * Each build call wraps the stored load lambda in a new CorePagingSource, because Paging needs a
 * new source after every invalidation.
 */
package eu.tordario.prolepsis.core.paging

import androidx.paging.PagingSource

class CorePagingSourceFactory<K : Any, V : Any>(
    private val loadFunction: suspend (params: PagingSource.LoadParams<K>) -> PagingSource.LoadResult<K, V>
) {

    fun build(): PagingSource<K, V> {
        return CorePagingSource(loadFunction)
    }

}
