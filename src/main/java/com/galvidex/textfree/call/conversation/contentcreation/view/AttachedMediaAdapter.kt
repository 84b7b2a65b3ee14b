/*
 * A RecyclerView adapter that shows each attachment's path as a square, center-cropped thumbnail
 * loaded by Glide. The whole list is replaced at once through submitAttachments.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvidex.base.util.SdkChecker
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.app.TFApplication
import composer.Attachment

/**
 * The files attached to the message being written, as thumbnails in a row. Tapping one hands [onItemClicked] its
 * path and position; [onAttachmentsShown] runs once a new list is shown.
 */
class AttachedMediaAdapter(
    private val application: TFApplication,
    private val sdkChecker: SdkChecker,
    private val onItemClicked: (String, Int) -> Unit,
    private val onAttachmentsShown: () -> Unit,
) : RecyclerView.Adapter<AttachedMediaAdapter.AttachmentViewHolder>() {

    /**
     * Starts empty, so the adapter reports zero items until the first submit.
     */
    private var attachments: List<Attachment> = emptyList()

    class AttachmentViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Replaces the list and redraws every row rather than diffing. The callback then runs only
     * after the adapter has been told of the change.
     */
    fun submitAttachments(attachments: List<Attachment>) {
        this.attachments = attachments
        notifyDataSetChanged()
        onAttachmentsShown()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        // The thumbnail side is 64 dp converted to pixels. At a density of 2.0, for example, that
        // is 128 pixels, and any fractional pixel is truncated.
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        return AttachmentViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
            contentDescription = parent.context.getString(R.string.attach_media)
        })
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val path = attachments[position].sqlDatabasePath
        // Loads through the application context, and the document icon stays in place until the
        // image loads.
        Glide.with(application).load(path).placeholder(R.drawable.ic_document).into(holder.imageView)
        // The position is read when the tap happens, not when the row is bound, so it reflects the
        // row's place at that moment.
        holder.imageView.setOnClickListener { onItemClicked(path, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = attachments.size
}
