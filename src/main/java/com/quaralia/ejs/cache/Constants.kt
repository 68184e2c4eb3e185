package com.quaralia.ejs.cache

/*** 请求缓存头  */
internal const val CACHE_REQUEST_HEAD = "WebResourceInterceptorKey"

/*** 默认缓存路径  */
internal const val CACHE_DEFAULT_FILE_NAME = "WebViewCacheResource"
