package com.briretia.commonbiz.cache

/** The app's global UI configuration, one per app; screens and web pages are given it. */
class GlobalConfigUtil
