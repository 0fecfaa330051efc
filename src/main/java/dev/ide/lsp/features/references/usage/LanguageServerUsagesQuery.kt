/*
 * Wraps one usage search as a Query whose results all come from a single blocking collectUsages
 * call. findFirst and forEach both go through findAll. So every path collects the full result list
 * before handing out any item, and stopping early saves only delivery, not searching.
 */
package dev.ide.lsp.features.references.usage

import com.intellij.find.usages.api.Usage
import com.intellij.find.usages.api.UsageSearchParameters
import com.intellij.openapi.application.ReadActionProcessor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.util.CommonProcessors
import com.intellij.util.Processor
import com.intellij.util.Query
import com.intellij.util.concurrency.ThreadingAssertions

internal data class LanguageServerUsagesQuery(val searchParameters: UsageSearchParameters) : Query<Usage> {
    override fun findAll(): Collection<Usage> {
        ThreadingAssertions.assertBackgroundThread()
        return runBlockingCancellable { collectUsages() }
    }

    override fun findFirst(): Usage? {
        val processor = CommonProcessors.FindFirstProcessor<Usage>()
        forEach(processor)
        return processor.getFoundValue()
    }

    override fun forEach(consumer: Processor<in Usage?>): Boolean {
        // Each consumer call runs inside a read action. When the consumer returns false, iteration
        // stops and forEach returns false.
        val processor = ReadActionProcessor.wrapInReadAction(consumer)
        for (usage in findAll()) {
            if (!processor.process(usage)) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return labelPrefix + searchParameters + ")"
    }

    companion object {
        private const val labelPrefix = "LanguageServerUsagesQuery(searchParameters="
    }
}
