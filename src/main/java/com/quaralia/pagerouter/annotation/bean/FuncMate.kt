/*
 * Builds a route entry: build sets type, destination, path and group on a fresh instance, and only
 * type must be non-null.
 */
package com.quaralia.pagerouter.annotation.bean

import kotlin.jvm.JvmStatic

class FuncMate : AbsMate() {

  companion object {
    @JvmStatic
    fun build(type: RouteType, destination: Class<*>?, path: String?, group: String?): FuncMate {
      val mate = FuncMate()
      mate.type = type
      mate.destination = destination
      mate.path = path
      mate.group = group
      return mate
    }
  }

}
