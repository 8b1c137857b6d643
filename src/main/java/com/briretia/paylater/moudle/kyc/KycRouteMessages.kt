package com.briretia.paylater.moudle.kyc

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

private val routeMessages = MutableSharedFlow<Map<String, String>>(replay = 1)

/** The result messages KYC sends to the flow that started it (e.g. its referenceId); the latest is kept. */
val kycRouteMessages: SharedFlow<Map<String, String>> get() = routeMessages

suspend fun sendRouteMessage(message: Map<String, String>) = routeMessages.emit(message)
