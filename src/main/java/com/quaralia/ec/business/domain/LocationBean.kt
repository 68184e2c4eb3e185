package com.quaralia.ec.business.domain

/**
 * Location state of one applet of one user: whether continuous location is on, and the positions
 * received and not yet handed to the page.
 */
class LocationBean {
    var isOpen: Boolean = false
    val locationsInfoBeanArrayList: ArrayList<LocationsInfoBean> = ArrayList()

    /**
     * One position; empty coordinates mean that no position is known.
     */
    class LocationsInfoBean {
        var longitude: String = ""
        var latitude: String = ""
    }
}
