/*
 * Read-only image URL and title pair that each banner item exposes.
 */
package com.quaralia.ui.widget.banner.widget.bean

interface ImageBannerItem {
    val imageUrl: String
    val title: String
}
