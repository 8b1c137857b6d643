package services

/** The app's mobile-network service, one per app; the web pages' JS bridge is given it. */
class MobileService
