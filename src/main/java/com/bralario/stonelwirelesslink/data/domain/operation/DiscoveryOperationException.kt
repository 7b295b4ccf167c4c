/*
 * Failure carried in the Result returned by DiscoverOperation, holding only a message.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

class DiscoveryOperationException(message: String) : Exception(message)
