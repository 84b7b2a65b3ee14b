package com.galvidex.textfree.call.conversation.mediaselection.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galvidex.textfree.call.R
import composer.Attachment

/**
 * The files picked in the gallery ("selected_paths"), to attach to the message: "Attach" answers them as the
 * composer's "attachments"; going back answers nothing (cancelled).
 */
class MediaSelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paths = intent.getStringArrayExtra("selected_paths").orEmpty()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = getString(R.string.media_selected, paths.size) })
            addView(Button(context).apply {
                setText(R.string.attach)
                setOnClickListener {
                    setResult(Activity.RESULT_OK, Intent().putExtra("attachments", paths.map(::Attachment).toTypedArray()))
                    finish()
                }
            })
        })
    }
}
