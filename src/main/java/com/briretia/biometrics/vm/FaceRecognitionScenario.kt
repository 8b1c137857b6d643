/*
 * Names the two scenarios a face recognition flow can run under.
 */
package com.briretia.biometrics.vm

enum class FaceRecognitionScenario {
    KYC,
    IVS
}
