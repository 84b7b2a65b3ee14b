package html

import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * A page request (jsoup's connection) under the names the link preview downloader calls:
 * [followRedirects], [userAgent], [referrer], [timeout] in milliseconds,
 * [ignoreContentType]; the response's [Response.parse] parses the page.
 */
class HtmlConnector private constructor(private val connection: Connection) {

    fun followRedirects(followRedirects: Boolean) = apply { connection.followRedirects(followRedirects) }
    fun userAgent(userAgent: String) = apply { connection.userAgent(userAgent) }
    fun referrer(referrer: String) = apply { connection.referrer(referrer) }
    fun timeout(timeoutMillis: Int) = apply { connection.timeout(timeoutMillis) }
    fun ignoreContentType(ignoreContentType: Boolean) = apply { connection.ignoreContentType(ignoreContentType) }
    fun execute() = Response(connection.execute())

    class Response(private val response: Connection.Response) {
        fun parse() = Document(response.parse())
    }

    /** A parsed page; [select] gives the elements a CSS query selects. */
    class Document(private val document: org.jsoup.nodes.Document) {
        fun select(cssQuery: String): List<Element> = document.select(cssQuery).toList()
    }

    companion object {
        fun connect(url: String) = HtmlConnector(Jsoup.connect(url))
    }
}
