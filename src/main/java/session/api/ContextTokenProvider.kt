package session.api

import com.galvidex.base.util.LoadResult

/**
 * Provides a token for the given context.
 */
interface ContextTokenProvider {
    /**
     * Suspends while the token loads; the token comes wrapped in LoadResult.
     */
    suspend fun provideToken(context: String): LoadResult<String>
}
