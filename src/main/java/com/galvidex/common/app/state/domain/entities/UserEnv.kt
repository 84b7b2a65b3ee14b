/*
 * Fixed set of user environment values: DEV, QA, STAGING, PROD, plus UNKNOWN.
 */
package com.galvidex.common.app.state.domain.entities

enum class UserEnv {
    DEV,
    QA,
    PROD,
    STAGING,
    UNKNOWN
}
