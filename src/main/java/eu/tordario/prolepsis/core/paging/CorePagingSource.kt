/*
 * Turns a suspend load lambda into a Paging PagingSource, so callers write only the loading logic
 * and each load call goes straight to that lambda.
 */
package eu.tordario.prolepsis.core.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

class CorePagingSource<K : Any, V : Any>(
    private val loadFunction: suspend (params: LoadParams<K>) -> LoadResult<K, V>
) : PagingSource<K, V>() {

    override suspend fun load(params: LoadParams<K>): LoadResult<K, V> {
        return loadFunction(params)
    }

    // A refresh starts again from the first page.
    override fun getRefreshKey(state: PagingState<K, V>): K? = null

}
