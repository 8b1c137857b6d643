package com.briretia.core.bridge.bean

/** The card QR scan's settings that a host config may give (no member is read yet). */
class QrScanCardConfig
