package com.briretia.commonbiz.user

/** The logged-in user's data, one per app; screens and the web pages' JS bridge are given it. */
class UserRepo
