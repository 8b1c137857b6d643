package com.briretia.paylater.moudle.kyc.liveness

/** The app component's entry point to its liveness service (Hilt EntryPoints resolve it on the application). */
interface LivenessServiceEntryPoint {
    fun livenessService(): LivenessService
}
