/*
 * Shows a chat message as Compose text whose web addresses, email addresses, map addresses and
 * phone numbers are underlined and tappable. The message is first scanned with Android's Linkify,
 * and each link it finds becomes a styled range with a "link_tag" string annotation. The Text
 * composable stores its layout result in shared state. The tap handler uses that layout to turn a
 * pointer position into a character offset and widen it to a word. Any link annotation overlapping
 * that word gives the URL handed to the callbacks.
 */
package com.galvidex.common.conversation.compose

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Patterns
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * onClick runs only when a link is hit; onLongClick runs for every long press and gets null when
 * the word has no link.
 */
@Composable
fun LinkClickableText(
    modifier: Modifier = Modifier,
    message: String,
    textColor: Color,
    onClick: (String) -> Unit,
    onLongClick: ((String?) -> Unit)? = null,
) {
    val annotatedText = buildLinkAnnotations(
        message,
        linkStyle = SpanStyle(color = textColor, textDecoration = TextDecoration.Underline)
    )
    // The press and release events emitted below drive the indication drawn for the whole text.
    val interactionSource = remember { MutableInteractionSource() }
    // Stays null until the first layout, so taps before then are ignored.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // The pointerInput block is never restarted, because its key is this one remembered state
    // object; these holders let it read the latest text and callbacks.
    val currentText = rememberUpdatedState(annotatedText)
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnLongClick = rememberUpdatedState(onLongClick)

    val indicationModifier = Modifier
        .indication(interactionSource, LocalIndication.current)
    val pressIndicator = indicationModifier.pointerInput(layoutResult) {
        detectTapGestures(
            onLongPress = { position ->
                layoutResult.value?.let { layoutResult ->
                    val offset = layoutResult.getOffsetForPosition(position)
                    // Links are looked up over the whole word under the pointer
                    val wordBoundary = layoutResult.getWordBoundary(offset)
                    // A link can span several words; any word inside it overlaps the annotation
                    // and finds the URL.
                    val url = getLinkUrl(
                        annotatedString = currentText.value,
                        start = wordBoundary.start,
                        end = wordBoundary.end
                    )
                    // The callback gets null when no link overlaps the word.
                    currentOnLongClick.value?.invoke(url)
                }
            },

            onPress = { offset ->
                val press = PressInteraction.Press(offset)
                interactionSource.emit(press)
                val release = PressInteraction.Release(press)
                interactionSource.emit(release)
            },

            onTap = { offset ->
                layoutResult.value?.let { layoutResult ->
                    val position = layoutResult.getOffsetForPosition(offset)
                    val wordBoundary = layoutResult.getWordBoundary(position)
                    val linkUrl = getLinkUrl(
                        annotatedString = currentText.value,
                        start = wordBoundary.start,
                        end = wordBoundary.end
                    )

                    // Taps on plain text do nothing.
                    if (linkUrl != null) {
                        currentOnClick.value(linkUrl)
                    }
                }
            }
        )
    }
    Text(
        text = annotatedText,
        modifier = pressIndicator.then(modifier),
        color = textColor,
        fontSize = 16.sp,
        onTextLayout = { layoutResult.value = it }
    )
}

internal fun getLinkUrl(
    annotatedString: AnnotatedString,
    start: Int,
    end: Int
): String? {
    return annotatedString.findLinkUrl(
        start = start,
        end = end
    )
}

private fun buildLinkAnnotations(text: String, linkStyle: SpanStyle): AnnotatedString {
    return buildAnnotatedString {
        val spannableString = SpannableString(text)
        Linkify.addLinks(
            spannableString,
            Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES
        )
        Linkify.addLinks(spannableString, Patterns.PHONE, "tel:")

        // The builder starts empty, so span offsets from the SpannableString line up with this
        // text.
        append(text)
        spannableString.getSpans(0, spannableString.length, URLSpan::class.java).forEach { url ->
            val start = spannableString.getSpanStart(url)
            val end = spannableString.getSpanEnd(url)
            addStyle(
                style = linkStyle,
                start = start,
                end = end
            )
            // findLinkUrl looks this tag up; each range carries the span's full URL, scheme
            // included.
            addStringAnnotation(
                tag = "link_tag",
                annotation = url.url,
                start = start,
                end = end
            )
        }
    }
}

/**
 * Returns the first link overlapping start to end, or null when none does.
 */
private fun AnnotatedString.findLinkUrl(start: Int, end: Int) : String? {
    return getStringAnnotations(
        tag = "link_tag",
        start = start,
        end = end
    ).firstOrNull()?.item
}
