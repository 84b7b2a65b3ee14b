/*
 * Carries the failed OrderResult from an inventory purchase query to callers.
 */
package com.galvidex.billing.store

import entities.OrderResult

class QueryInventoryFailedException(val orderFailure: OrderResult.Failure): Exception()
