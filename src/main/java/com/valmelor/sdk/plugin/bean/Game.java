/*
 * Has no fields or methods; CachesTest only counts instances in a list.
 */
package com.valmelor.sdk.plugin.bean;

public class Game {
}
