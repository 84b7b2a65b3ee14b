package html

import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * A page request (jsoup's connection) under the short names the link preview downloader calls:
 * [f] follows redirects, [c] the user agent, [e] the referrer, [b] the timeout in milliseconds,
 * [a] ignores the content type; the response's [Response.e] parses the page.
 */
class HtmlConnector private constructor(private val connection: Connection) {

    fun f(followRedirects: Boolean) = apply { connection.followRedirects(followRedirects) }
    fun c(userAgent: String) = apply { connection.userAgent(userAgent) }
    fun e(referrer: String) = apply { connection.referrer(referrer) }
    fun b(timeoutMillis: Int) = apply { connection.timeout(timeoutMillis) }
    fun a(ignoreContentType: Boolean) = apply { connection.ignoreContentType(ignoreContentType) }
    fun execute() = Response(connection.execute())

    class Response(private val response: Connection.Response) {
        fun e() = Document(response.parse())
    }

    /** A parsed page; [f1] gives the elements a CSS query selects. */
    class Document(private val document: org.jsoup.nodes.Document) {
        fun f1(cssQuery: String): List<Element> = document.select(cssQuery).toList()
    }

    companion object {
        fun connect(url: String) = HtmlConnector(Jsoup.connect(url))
    }
}
