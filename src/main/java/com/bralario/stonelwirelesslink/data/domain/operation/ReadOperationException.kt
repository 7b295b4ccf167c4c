package com.bralario.stonelwirelesslink.data.domain.operation

/**
 * [Exception] thrown when a characteristic value read fails.
 */
class ReadOperationException(message: String): Exception(message)
