package infobar

/** The ids (backend_id in bsm_info) of the info bars the app adds itself. */
object BsmInfoBarIds {
    const val serverInfoBarId = "server_info_bar"
}
