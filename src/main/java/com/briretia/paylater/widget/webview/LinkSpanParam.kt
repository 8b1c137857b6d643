package com.briretia.paylater.widget.webview

/** A link inside a text: the part of the text shown as the link ([content]) and where it leads ([link]). */
data class LinkSpanParam(val link: String, val content: String)
