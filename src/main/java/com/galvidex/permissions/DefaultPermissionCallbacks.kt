package com.galvidex.permissions

/**
 * Each handler defaults to a no-op, so an outcome with no handler set is silently dropped. The
 * setters replace the handler rather than chain, so the last call wins.
 */
class DefaultPermissionCallbacks : PermissionCallbacks {

    private var grantedCallback: () -> Unit = { }
    private var deniedCallback: (List<String>) -> Unit = { }
    private var rationaleCallback: (PermissionRequest) -> Unit = { }

    override fun onGranted() {
        grantedCallback.invoke()
    }

    override fun onDenied(permissions: List<String>) {
        deniedCallback.invoke(permissions)
    }

    override fun onShowRationale(permissionRequest: PermissionRequest) {
        rationaleCallback.invoke(permissionRequest)
    }

    fun setGrantedCallback(func: () -> Unit) {
        this.grantedCallback = func
    }

    fun setDeniedCallback(func: (List<String>) -> Unit) {
        this.deniedCallback = func
    }

    fun onGranted(func: () -> Unit) = setGrantedCallback(func)

    /** A denial that Android would explain: [func] is handed the request, to ask again. */
    fun onDenied(func: (PermissionRequest) -> Unit) = setRationaleCallback(func)

    fun onPermissionGranted(func: () -> Unit) = setGrantedCallback(func)

    fun onPermissionDenied(func: () -> Unit) = setDeniedCallback { func() }

    /**
     * A denial that Android does not explain: it will not ask again (a denial it would explain goes to
     * [onPermissionAskedOnceDenied]). It takes the place of [onPermissionDenied]'s callback.
     */
    fun onPermissionNeverAskAgain(func: () -> Unit) = setDeniedCallback { func() }

    /** A denial that Android would explain: [func] is handed the request, to ask again. */
    fun onPermissionAskedOnceDenied(func: (PermissionRequest) -> Unit) = setRationaleCallback(func)

    fun setRationaleCallback(func: (request: PermissionRequest) -> Unit) {
        this.rationaleCallback = func
    }
}
