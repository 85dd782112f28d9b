package com.dc.angry.abstraction.abs.crash

import com.dc.angry.api.service.external.ICrashService

/** The base of crash-reporting plug-ins. */
abstract class AbsCrashService : ICrashService
