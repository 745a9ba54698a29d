// Stand-in for the host SDK's analytics event type.
package com.valmelor.sdk.internal.stats

class EventStats
