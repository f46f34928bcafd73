/*
 * Holds no state; the constructor accepts an AppWebView and does nothing with it.
 */
package com.google.extra;

class AppWebViewHelper {
	AppWebViewHelper(AppWebView theAppWebView) {
	}

}
