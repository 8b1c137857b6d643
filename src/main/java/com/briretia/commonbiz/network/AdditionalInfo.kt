/*
 * Extra string data an ActionForm carries, Serializable so it travels with it.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class AdditionalInfo(val additionalData: Map<String, String>? = null) : Serializable
