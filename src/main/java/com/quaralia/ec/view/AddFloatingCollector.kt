/*
 * Turns the emitted icon into a floating entry, then closes the host activity.
 */
package com.quaralia.ec.view

import android.graphics.Bitmap

import com.quaralia.ec.floating.ECFloatingBean
import com.quaralia.ec.floating.ECFloatingHelper
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.util.ECBitmapUtil

import kotlinx.coroutines.flow.FlowCollector

internal class AddFloatingCollector(
    private val appId: String?,
    private val fragment: ECWebFragment,
    private val pageUrl: String?,
    private val detailEntity: ECAppletDetailEntity?
) : FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        // Throws when appId is null, hence the nonnull requirement on callers.
        val nonNullAppId = appId!!
        // apply edits the fragment's own arguments in place; bundle is null when the fragment has
        // none.
        val bundle = fragment.arguments?.apply {
            putString("name", detailEntity?.name ?: fragment.arguments?.getString("name"))
            fragment.toolbarBinding.toolbarTitle.text?.let { putString("title", it.toString()) }
        }
        val snapshot = ECBitmapUtil.getBitmapFromView(
                fragment.binding.root
        )
        val bean = ECFloatingBean(
                nonNullAppId,
                pageUrl,
                detailEntity,
                value,
                bundle,
                snapshot
        )
        ECFloatingHelper.addFloating(bean)
        // Skipped when the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }
}
