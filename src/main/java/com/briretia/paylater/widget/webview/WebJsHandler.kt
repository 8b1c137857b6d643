package com.briretia.paylater.widget.webview

/** A native object a web page calls through the JS bridge, under the namespace its fragment names. */
interface WebJsHandler
