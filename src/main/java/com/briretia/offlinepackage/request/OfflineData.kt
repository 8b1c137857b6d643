package com.briretia.offlinepackage.request

/** An offline web package's entry in the diversion reply (ApiService.postOfflineDiversion); no built code reads it yet. */
class OfflineData
