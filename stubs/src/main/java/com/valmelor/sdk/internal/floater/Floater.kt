// Stand-in for the host SDK's floater type.
package com.valmelor.sdk.internal.floater

interface Floater
