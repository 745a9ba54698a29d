// Stand-in for the host SDK's pay channel type.
package com.valmelor.sdk.internal

class PayChannel
