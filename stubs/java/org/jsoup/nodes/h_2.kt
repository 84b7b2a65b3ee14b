// Stand-in: an obfuscated name of jsoup's page element, as the link preview downloader reads it;
// it hands on to jsoup's Element ([j] is an attribute's value, "" when absent).
package org.jsoup.nodes

class h_2(private val element: Element) {
    fun j(attributeKey: String): String = element.attr(attributeKey)
}
