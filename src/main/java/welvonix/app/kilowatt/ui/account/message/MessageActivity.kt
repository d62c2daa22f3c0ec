package welvonix.app.kilowatt.ui.account.message

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import welvonix.app.kilowatt.R

/**
 * The message page: its title (the manifest label) and an empty list note.
 */
class MessageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        findViewById<TextView>(R.id.tv_message_title)?.text = title
    }
}
