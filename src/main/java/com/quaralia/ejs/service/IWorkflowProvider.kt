/*
 * Provider callbacks for a successful workflow update or a failed one, with its error text.
 */
package com.quaralia.ejs.service

import com.quaralia.platform.service.providers.base.IProvider

interface IWorkflowProvider : IProvider {
    /**
     * 流程更新成功
     */
    fun onWorkflowUpdated()

    /**
     * 流程更新失败
     */
    fun onWorkflowUpdatedFail(error: String)
}
