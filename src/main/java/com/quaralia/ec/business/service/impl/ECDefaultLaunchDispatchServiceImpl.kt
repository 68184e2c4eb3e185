/*
 * Takes all launch dispatch behaviour from the interface's defaults and overrides nothing.
 */
package com.quaralia.ec.business.service.impl

import com.quaralia.ec.serviceprovider.IECLaunchDispatchServiceProvider

class ECDefaultLaunchDispatchServiceImpl : IECLaunchDispatchServiceProvider
