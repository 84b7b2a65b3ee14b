/*
 * Renders a stack of tappable link-preview cards for a conversation, one for each preview that
 * passes isValid, and builds one spoken description per card. LinkPreview filters the list and
 * lays out each card, and it calls buildContentDescription to get the label that the card's merged
 * semantics node carries. The image, title and description each appear only when non-blank, while
 * the site line is always drawn. Tapping a card passes that preview's url to onClick.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galvidex.base.ui.theme.AppColors
import linkpreview.LinkPreview
import linkpreview.isValid
import resources.SkuStringIds

@Composable
fun LinkPreview(
    previews: List<LinkPreview>,
    onClick: (String) -> Unit,
) {
    // An empty list emits nothing, but a non-empty list whose entries all fail isValid still emits
    // the padded, empty Column.
    if (previews.isEmpty()) return

    Column(
        modifier = Modifier.padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        previews.filter { it.isValid() }.forEach { preview ->
            val contentDescription = buildContentDescription(preview)
            // The card takes 66% of the available width, and its height follows its content.
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.66f)
                    .wrapContentHeight()
                    .testTag("Link Preview Card")
                    .semantics(mergeDescendants = true) {
                        // With mergeDescendants, the child texts fold into this single node, which
                        // carries the built description.
                        this.contentDescription = contentDescription
                    }
                    .clickable { onClick(preview.url) },
                shape = RoundedCornerShape(12.dp)
            ) {
                Column {
                    // With a blank imageUrl the image is left out entirely, so the text block
                    // becomes the top of the card.
                    if (preview.imageUrl.isNotBlank()) {
                        // At aspect ratio 1.5 a 300dp-wide card gives a 200dp-tall image, and Crop
                        // trims whatever overflows that box. The surface-colored placeholder shows
                        // while the image loads, and contentDescription is null because the card
                        // node already describes it.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(preview.imageUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.5f)
                                .testTag("Link Preview Image"),
                            placeholder = ColorPainter(AppColors.current.surface),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Column(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        if (preview.title.isNotBlank()) {
                            Text(
                                modifier = Modifier.testTag("Link Preview Title"),
                                text = preview.title,
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                ),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        // Title and description are each capped at two lines with an ellipsis, so
                        // long text never grows the card past those limits.
                        if (preview.description.isNotBlank()) {
                            Text(
                                modifier = Modifier.testTag("Link Preview Description"),
                                text = preview.description,
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal
                                ),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        // Falls back to the URL when there is no site name
                        val siteText = preview.siteName.ifBlank { preview.url }
                        // The site line is drawn even when the title and description are blank, so
                        // every card shows at least this text.
                        Text(
                            modifier = Modifier.testTag("Link Preview Site"),
                            text = siteText,
                            style = TextStyle(
                                color = AppColors.current.secondaryChatText,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            ),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * Must be composable because stringResource reads resources from the composition. The spoken site
 * part uses siteName only, with no URL fallback, so a preview with a blank siteName announces no
 * site even though the card shows its url.
 */
@Composable
private fun buildContentDescription(linkPreview: LinkPreview): String {
    // Pieces are appended directly with no separator, so any spacing between them has to come from
    // the string resources themselves.
    var details = ""
    if (linkPreview.title.isNotBlank()) {
        details += stringResource(
            SkuStringIds.cd_link_preview_title,
            linkPreview.title
        )
    }
    if (linkPreview.description.isNotBlank()) {
        details += stringResource(
            SkuStringIds.cd_link_preview_description,
            linkPreview.description
        )
    }
    if (linkPreview.siteName.isNotBlank()) {
        details += stringResource(SkuStringIds.cd_link_preview_site, linkPreview.siteName)
    }
    val prefix = stringResource(SkuStringIds.cd_link_preview_prefix)
    // With only a title, the result is the prefix, a space and the formatted title. With every
    // field blank, the result is the prefix, a space and the details-unavailable string.
    return if (details.isNotBlank()) {
        "$prefix $details"
    } else {
        "$prefix ${stringResource(SkuStringIds.cd_link_preview_details_unavailable)}"
    }
}
