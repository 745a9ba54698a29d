/*
 * Declares Migration1To2 as a class with no members or body.
 */
package com.valmelor.sdk.plugin.base.data.database

class Migration1To2
