/*
 * Message page with its own layout and title view and no other behaviour.
 */
package welvonix.app.kilowatt.ui.account.message

import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.account.can.TitledActivity

class MessageActivity : TitledActivity(R.layout.activity_message, R.id.tv_message_title)
