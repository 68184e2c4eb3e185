/*
 * Holds one maintenance record as nullable, mutable strings without defaults.
 */
package com.quaralia.workplatform.data.restapi.domain

data class WplMaintenanceBean(
    var id: String?,
    var content: String?,
    var startdate: String?,
    var nowlev: String?
)
