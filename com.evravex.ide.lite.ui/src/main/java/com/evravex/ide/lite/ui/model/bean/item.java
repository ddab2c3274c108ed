/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.evravex.ide.lite.ui.model.bean;

public class item {
}
