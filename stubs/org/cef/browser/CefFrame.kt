// Stands in for the browser engine: a frame of a loaded page.
package org.cef.browser

class CefFrame
