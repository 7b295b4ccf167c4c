/*
 * Carries the message for failed or refused characteristic writes.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

class WriteOperationException(message: String) : Exception(message)
