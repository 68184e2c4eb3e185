package com.quaralia.ec.core.launcher

/**
 * Launch status of the mini-program.
 */
enum class ECLaunchStatus {
    /**
     * Indicates that the mini-program is currently not launched and is waiting to be launched.
     */
    PREPARING,

    /**
     * Indicates that the mini-program package is being downloaded.
     */
    DOWNLOADING,

    /**
     * Indicates that the mini-program package failed to download.
     */
    DOWNLOAD_FAILED,

    /**
     * Indicates that the mini-program package is being unpacked.
     */
    UNZIPPING,

    /**
     * Indicates that the unpacking of the mini-program package failed.
     */
    UNZIP_FAILED,

    /**
     * Indicates that the integrity of the mini-program package is being checked.
     */
    CHECKING,

    /**
     * Indicates that the mini-program package check failed because the data does not match.
     */
    CHECK_FAILED_DATA_UNMATCH,

    /**
     * Indicates that the mini-program version check failed and the version is not compatible.
     */
    CHECK_FAILED_VERSION_INCOMPATIBLE,

    /**
     * Indicates that the mini-program package is successfully launched.
     */
    LAUNCH_SUCCESS
}
