package welvonix.app.kilowatt.ui.account.setting

import welvonix.app.kilowatt.ui.account.can.TitledActivity

class SettingsActivity : TitledActivity()
